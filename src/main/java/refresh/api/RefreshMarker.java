package refresh.api;

/**
 * Memberless interface with no supertype, so implementing it adds no behavior.
 */
public interface RefreshMarker {
}
