package app.login;

/**
 * 用来告知有用户信息被成功更新了
 */
public final class UserInfoUpdatedEvent {
}
