/*
 * Retrofit callback that ignores both success and failure, for requests whose outcome is not
 * needed.
 */
package com.lanmezo.universal.api;

import androidx.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @hide
 */
public class EmptyCallback<T> implements Callback<T> {
    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
    }

    @Override
    public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
    }
}
