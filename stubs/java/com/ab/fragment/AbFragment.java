// Stand-in written for this project for the AndBase helper library's class AbFragment.
package com.ab.fragment;

import android.app.Fragment;

public class AbFragment extends Fragment {

	public AbFragment() {
	}
}
