/*
 * Defines the Retrofit endpoints for case reports. The POST creates a report and returns the
 * server's CaseReport, and the two PATCH calls update an existing report by id. The user endpoint
 * authenticates with a bearer token in X-Authorization-Token, while the external endpoints send a
 * token reference in X-Authorization.
 */
package com.lanmezo.universal.internal.report;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.Headers;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The REST definition for the Case Reports.
 */
public interface CaseReportService {

  @PATCH("v1.7/user/case-reports/{id}")
  retrofit2.Call<Void> patchUserCaseReport(
          @Header("X-Authorization-Token") Headers.Authorization.Bearer token,
          @Path("id") String caseReportId, @Body @NonNull CaseReport report);

  @POST("v1.7/external/case-reports")
  retrofit2.Call<CaseReport> createCaseReport(
          @Header("X-Authorization") Headers.Authorization.TokenReference token, @Body @NonNull CaseReport report);

  @PATCH("v1.7/external/case-reports/{id}")
  retrofit2.Call<Void> patchCaseReport(
          @Header("X-Authorization") Headers.Authorization.TokenReference token,
          @Path("id") String caseReportId, @Body @NonNull CaseReport report);
}
