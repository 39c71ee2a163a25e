/*
 * Request listener for Boolean results whose success and failure callbacks both do nothing, so a
 * result is received and dropped.
 */
package com.lorvanix.android.fragments;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class EmptyBooleanListener implements RequestListener<Boolean> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {

        }

        @Override
        public void onRequestSuccess(Boolean aBoolean) {

        }
    }
