package refresh.api;

/**
 * Memberless base type that RefreshFooter and RefreshStateCallback both extend.
 */
public interface RefreshComponent {
}
