package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import stub.ads.StubAd;

/** Stand-in for the Kuaishou SDK's splash ad: the placeholder of StubAd, in a fragment. */
public class KsSplashScreenAd extends StubAd {

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String message);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    public KsSplashScreenAd(String code) {
        super(code);
    }

    public Fragment getFragment(final SplashScreenAdInteractionListener listener) {
        setEvents(new Events() {
            @Override public void onShow() {
                listener.onAdShowStart();
            }

            @Override public void onClick() {
                listener.onAdClicked();
            }

            // Closing always reports a skip here, and onAdShowEnd and the download-tip callbacks
            // are never called. The Kuaishou SDK reports a splash that runs its course with
            // onAdShowEnd.
            @Override public void onClose() {
                listener.onSkippedAd();
            }

            @Override public void onError(int code, String message) {
                listener.onAdShowError(code, message);
            }
        });
        SplashFragment fragment = new SplashFragment();
        fragment.ad = this;
        return fragment;
    }

    public static class SplashFragment extends Fragment {
        KsSplashScreenAd ad;

        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return ad.show(inflater.getContext(), "跳过");
        }
    }
}
