package models;

/**
 * The signed-in user as the single-sign-on service returns it; same fields as the plain sign-in
 * (saved under the same "USER_SESSION_INFO" preference).
 */
public class SSOUserSessionInfo extends UserSessionInfo {
}
