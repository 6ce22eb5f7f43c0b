package com.selvimex.authenticateapi;

import android.content.Context;

import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.auth.User;
import com.selvimex.domain.common.Country;
import com.selvimex.domain.common.State;

import java.util.Map;

import models.UserSessionInfo;

import org.json.JSONObject;

/**
 * The user services of the app's server: sign-in (password/token and single sign-on), user
 * details and preferences, countries and states, sign-off.
 */
public interface AuthenticateManager {
    MizeResponse<UserSessionInfo> loginWithToken(UserTokenLogin userTokenLogin);

    MizeResponse<User[]> getUserDetails(Map<String, String> params);

    MizeResponse<User[]> getCachedUserDetails();

    MizeResponse<User> saveUser(User user);

    MizeResponse<User> saveLocale(User user, String id);

    MizeResponse<User> saveTransientLocale(JSONObject user, String id);

    MizeResponse<Country[]> getCountries(String data);

    MizeResponse<State[]> getStates(String data);

    MizeResponse doLogout();

    MizeResponse<String> generateTGT(Context context, Map<String, String> params);

    MizeResponse<String> generateST(Context context, Map<String, String> map);

    MizeResponse<UserSessionInfo> loginWithSSO(Context context, String ticket);
}
