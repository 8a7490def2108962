/*
 * Shows a fixed title on the shared plain title bar layout, with no other content.
 */
package com.evrelin.client.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kumi.R;

/**
 * 精选
 */
public class RecommendFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_plain, container, false);
		((TextView) view.findViewById(R.id.title)).setText("精选");
		// Hidden, since this fragment sets no click handler for it.
		view.findViewById(R.id.back).setVisibility(View.GONE);
		return view;
	}
}
