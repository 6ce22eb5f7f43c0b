package com.selvimex.registration.jobs;

import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;

/**
 * The registration screens keep their mode in static fields that live as long as the app's
 * process; the job tests share one process, so each starts from the values a new process has.
 */
final class FreshRegistrationState {
    private FreshRegistrationState() {
    }

    static void reset() {
        RegistrationConstants.IS_IN_VIEW_MODE = false;
        RegistrationConstants.IS_IN_COPY_MODE = false;
        RegistrationConstants.IS_IN_EDIT_MODE = false;
        RegistrationConstants.IS_RELATED_VIEW_MODE = false;
        RegistrationConstants.IS_RELATED_EDIT_NEW_MODE = false;
        RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE = false;
        RegistrationConstants.IS_IT_NEW_FORM = false;
        RegistrationConstants.IS_IT_TRANSFERRED = false;
        RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM = false;
        RegistrationConstants.IS_COMMENT_SAVED = false;
        RegistrationConstants.IS_FROM_GLOBAL_SEARCH = false;
        RegistrationConstants.tempProductRegistration = null;
        ProductRegistrationDetails.getInstance().setProductRegistration(null);
    }
}
