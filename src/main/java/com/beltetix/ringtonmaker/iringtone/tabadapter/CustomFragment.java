/*
 * Shows one tab's tone names as a vertical list with dividers. newInstance stores the tab index in
 * the arguments. onCreateView reads that index and copies that tab's names out of
 * HindiUtils.arrayList. updateData then wraps the list in a fresh ToneListApater on the recycler.
 * onResume and the activity's pager listener call updateData again, so each call replaces the
 * adapter instead of changing the old one.
 */
package com.beltetix.ringtonmaker.iringtone.tabadapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetix.ringtonmaker.iringtone.R;
import com.beltetix.ringtonmaker.iringtone.ToneListApater;

import java.util.ArrayList;
import java.util.Arrays;

public class CustomFragment extends Fragment {

   ToneListApater toneListApater;
  LinearLayoutManager linearLayoutManager;
    int pos;

    String splitarray[];
    /**
     * Each tab's own list, context and view, set in onCreateView; updateData works on them.
     */
    ArrayList<String> arrayList;
    Context c;
    RecyclerView rc;
    RelativeLayout relativeLayout;

    /**
     * Rebuilds the adapter whenever the page comes back, so its rows match arrayList at that
     * moment.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cust_fragment, container, false);
        try {
        relativeLayout = view.findViewById(R.id.rrr);
        arrayList = new ArrayList<>();
        rc = view.findViewById(R.id.recyclerview);
        c= getContext();
        // This first call runs while arrayList is still empty, so the recycler briefly holds an
        // adapter with no rows; the call at the end swaps in the tab's names.
        updateData();


            linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rc.setLayoutManager(linearLayoutManager);
            DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(rc.getContext(), linearLayoutManager.getOrientation());
            mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.divider));
            rc.addItemDecoration(mDividerItemDecoration);


        // The tab index written by newInstance under "value" picks this tab's slot in
        // HindiUtils.arrayList, which GetQuotesOnlineData fills before the pager exists.
        pos = getArguments().getInt("value");

            // Copies the tab's names into an array and then into a new ArrayList, so the fragment
            // keeps its own list; e.g. a tab with 4 names gives a 4-slot array and a 4-item list.
            splitarray = new  String[HindiUtils.arrayList[pos].size()];
            for ( int i=0;i<HindiUtils.arrayList[pos].size();i++) {
                splitarray[i] = HindiUtils.arrayList[pos].get(i);

            }

        arrayList = new ArrayList<>(Arrays.asList(splitarray));

            updateData();
        } catch (Exception e) {
            // Any failure here is only printed, and the inflated view is still returned with
            // whatever adapter was set last.
            e.printStackTrace();
        }


        return view;
    }

    /**
     * The pager's getItem uses this; the index travels in the arguments bundle, so it survives
     * when the system recreates the fragment.
     */
    public static CustomFragment newInstance(int pos) {
        CustomFragment fragment = new CustomFragment();
        Bundle args = new Bundle();
        args.putInt("value", pos);
        fragment.setArguments(args);


        return fragment;
    }

    /**
     * Builds a new adapter from c and arrayList on every call; c is the host activity from
     * getContext, which the cast relies on, and rc, c and arrayList must already be set by
     * onCreateView.
     */
    public void updateData() {
        toneListApater = new ToneListApater((Activity) c,c,arrayList);
        rc.setAdapter(toneListApater);
        toneListApater.notifyDataSetChanged();

    }


}
