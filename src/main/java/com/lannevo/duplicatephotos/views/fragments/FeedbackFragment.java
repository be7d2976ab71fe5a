/*
 * Empty Fragment subclass with no layout, state or behaviour of its own.
 */
package com.lannevo.duplicatephotos.views.fragments;

import android.support.v4.app.Fragment;

public class FeedbackFragment extends Fragment {
}
