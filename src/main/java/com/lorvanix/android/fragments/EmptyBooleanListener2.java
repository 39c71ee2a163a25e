package com.lorvanix.android.fragments;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Same as EmptyBooleanListener: both Boolean request outcomes are ignored.
 */
class EmptyBooleanListener2 implements RequestListener<Boolean> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {

        }

        @Override
        public void onRequestSuccess(Boolean aBoolean) {

        }
    }
