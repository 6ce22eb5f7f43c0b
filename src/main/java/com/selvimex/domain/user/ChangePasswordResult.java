package com.selvimex.domain.user;

/**
 * What the server answers to a password change.
 */
public class ChangePasswordResult {
}
