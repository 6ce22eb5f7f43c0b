package com.selvimex.domain.user;

/**
 * What the server answers to a forgotten-password request.
 */
public class ForgotPasswordResult {
}
