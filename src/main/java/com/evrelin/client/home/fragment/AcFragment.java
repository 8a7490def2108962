/*
 * Shows a pull-to-refresh list of paged rows through a ProjectListAdapter, with AcController doing
 * the fetching and receiving this fragment in its constructor. Requests go out through getData
 * using one shared parameter map, and the public screen methods take results back to create,
 * replace, append to or empty the list. After each result with rows, isPaging compares the server
 * total with the rows held to turn pull-up paging on or off. The page field tracks the last page
 * appended and returns to 1 whenever the list reloads from the top.
 */
package com.evrelin.client.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.kumi.R;
import com.evrelin.base.vo.AcData;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.anim.LayoutAnimationTool;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.view.listview.PullToRefreshBase;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.other.adapter.ProjectListAdapter;
import com.evrelin.client.home.controller.AcController;
import com.evrelin.client.view.LProgressBar;

import java.util.HashMap;
import java.util.Map;

public class AcFragment extends Fragment{
	
	private PullToRefreshListView listView;
	
	private LProgressBar progressBar;
	
	private AcController controller;
	
	private ProjectListAdapter adapter;
	
	private Map<String, String> map = new HashMap<String, String>();
	
	/**
	 * Row count reported by the last result, compared with the rows held to decide whether more
	 * pages exist.
	 */
	private int total = 0;
	
	/**
	 * Last page held in the list; starts at 1 because the first load fetches page 1.
	 */
	private int page = 1;
	
	/**
	 * Set on pause so the next resume reloads page 1; it is still false on the first resume, so
	 * creation does not fetch twice.
	 */
	private boolean isUpdate = false;
	
	private View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.activity_ac_list, container, false);
		return this.view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.init();
		// init runs first so listView and progressBar are assigned before any screen method can
		// use them.
		this.controller = new AcController(this);
		this.getData(1, 0);
	}
	
	/**
	 * The same map is reused, so each call overwrites its three keys; the type sent is always "1",
	 * while the type argument goes only to the controller: 0 for the first load, 1 for pull-up, 2
	 * for pull-down and resume.
	 */
	private void getData(int page, int type) {
		this.map.put("page", page + "");
		this.map.put("limit", AppData.PAGE_SIZE + "");
		this.map.put("type", "1");
		this.controller.getData(this.map, type);
	}
	
	private void init() {
		this.listView = (PullToRefreshListView) this.view.findViewById(R.id.listView1);
		this.progressBar = (LProgressBar) this.view.findViewById(R.id.progressBar1);
		
		this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				AcFragment.this.page = 1;
				AcFragment.this.getData(1, 2);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is advanced only once it has loaded (loadMoreScreen), so a failed
				// pull-up asks for the same page again.
				AcFragment.this.getData(page + 1, 1);
			}
		});
	}
	
	public void refreshScreen(AcData result) {
		if (result != null) {
			this.listView.onRefreshComplete();
			this.total = result.getTotal();
			// Only this callback clears the list on an empty result. initScreen and loadMoreScreen
			// leave it as it is.
			if (result.getAcData() != null && result.getAcData().size() > 0) {
				if (this.adapter == null) {
					this.adapter = new ProjectListAdapter((BaseActivity) getActivity(), result.getAcData());
					this.listView.setLayoutAnimation(LayoutAnimationTool.getLayoutAnimationController2Alpha());
					this.listView.setAdapter(this.adapter);
				} else {
					this.adapter.setData(result.getAcData());
					this.adapter.notifyDataSetChanged();
				}
				this.isPaging(this.total, this.adapter.getData().size());
			} else {
				this.clearScreen();
			}
		}
	}
	
	public void initScreen(AcData result) {
		this.progressBar.setVisibility(View.GONE);
		this.total = result.getTotal();
		if (result.getAcData() != null && result.getAcData().size() > 0) {
			if (this.adapter == null) {
				this.adapter = new ProjectListAdapter((BaseActivity) getActivity(), result.getAcData());
				this.listView.setLayoutAnimation(LayoutAnimationTool.getLayoutAnimationController2Alpha());
				this.listView.setAdapter(this.adapter);
			} else {
				this.adapter.setData(result.getAcData());
				this.adapter.notifyDataSetChanged();
			}
			this.isPaging(this.total, this.adapter.getData().size());
		}
	}
	
	public void clearScreen() {
		if (this.adapter != null && this.adapter.getData() != null) {
			this.adapter.getData().clear();
			this.adapter.notifyDataSetChanged();
		}
	}
	
	public void loadMoreScreen(AcData result) {
		// The page count advances before the row check, so it moves on even when the result brings
		// no rows.
		this.page += 1;
		this.listView.onRefreshComplete();
		this.total = result.getTotal();
		if (result.getAcData() != null && result.getAcData().size() > 0) {
			if (this.adapter == null) {
				this.adapter = new ProjectListAdapter((BaseActivity) getActivity(), result.getAcData());
				this.listView.setLayoutAnimation(LayoutAnimationTool.getLayoutAnimationController2Alpha());
				this.listView.setAdapter(this.adapter);
			} else {
				// Appends rather than replaces, so a full second page doubles the rows held.
				this.adapter.addData(result.getAcData());
				this.adapter.notifyDataSetChanged();
			}
			this.isPaging(this.total, this.adapter.getData().size());
		}
	}
	
	/**
	 * Enables pull-up only while rows remain: a total of 25 with 20 held gives BOTH, while 25 held
	 * gives PULL_FROM_START and leaves only pull-down.
	 */
	private void isPaging(int total, int current) {
		if (total > current) {
			this.listView.setMode(PullToRefreshBase.Mode.BOTH);
		}
		if (total <= current) {
			this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}
	
	/**
	 * Ends the pull animation and hides the first-load spinner without touching the list contents.
	 */
	public void closeRefresh() {
		this.listView.onRefreshComplete();
		this.progressBar.setVisibility(View.GONE);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		this.isUpdate = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.isUpdate) {
			this.isUpdate = false;
			// Resets paging before the reload so the next pull-up asks for page 2.
			this.page = 1;
			this.getData(1, 2);
		}
	}
}
