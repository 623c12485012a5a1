/*
 * Shows IFTTT setup help as an expandable list with two groups, each holding lettered step texts.
 * onCreate locks the orientation, inflates the layout, sets the title and then calls
 * showSupportType, which fills the parallel groups and children lists and attaches the inner
 * adapter. The adapter reads those outer-class lists by position, so they must be filled before
 * setAdapter. Some strings are passed through CameraUtils.convertCustomServiceName before they are
 * shown. The back button closes the activity.
 */
package com.cydenex.mCamView2;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cydenex.utility.AppUtils;
import com.cydenex.utility.CameraUtils;

import java.util.ArrayList;
import java.util.List;

public class HelpforIFTTT extends FragmentActivity {

	/**
	 * Set by the adapter's constructor and used by both view methods to get the layout inflater.
	 */
	Context mContext;
	ExpandableListAdapter mAdapter;
	private List<String> groups = null;
	/**
	 * Parallel to groups: children.get(i) holds the entries under groups.get(i). Both stay null
	 * until showSupportType runs.
	 */
	private List<List<String>> children = null;
	ExpandableListView listView;
	TextView backView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tablets get sensor landscape and every other device gets fixed portrait.
		if(SplashScreen.isTablet){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.alexa_setup);
		listView = findViewById(R.id.list);
		TextView titleText = findViewById(R.id.alexa_setup_text);
		titleText.setText(getString(R.string.ifttt_help_title));
		// Must run after listView is found, because showSupportType calls setAdapter on it.
		showSupportType();

		final Button backHelpButton = findViewById(R.id.alexa_back);
		// Refers to the same view as backHelpButton.
		backView = findViewById(R.id.alexa_back);
		backHelpButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Each call replaces both lists and sets a new adapter. Group 0 gets six entries and group 1
	 * gets four.
	 */
	public void showSupportType() {
		groups = new ArrayList<String>();
		groups.add(CameraUtils.convertCustomServiceName(getString(R.string.setup_ifttt)));
		groups.add(getString(R.string.more_ifttt_applets));
		List<String> childContent = new ArrayList<String> ();
		List<String> childMore = new ArrayList<String> ();
		childContent.add(getString(R.string.setup_ifttt_1));
		childContent.add(getString(R.string.setup_ifttt_2));
		childContent.add(getString(R.string.setup_ifttt_3));
		childContent.add(CameraUtils.convertCustomServiceName(getString(R.string.setup_ifttt_4)));
		childContent.add(getString(R.string.setup_ifttt_5));
		childContent.add(getString(R.string.setup_ifttt_6));
		childMore.add(getString(R.string.more_ifttt_applets_1));
		childMore.add(getString(R.string.more_ifttt_applets_2));
		childMore.add(CameraUtils.convertCustomServiceName(getString(R.string.more_ifttt_applets_3)));
		childMore.add(getString(R.string.more_ifttt_applets_4));
		children = new ArrayList<List<String>>();
		children.add(childContent);
		children.add(childMore);

		// Built only after both lists are complete, since the adapter indexes into them directly.
		mAdapter = new MyExpandableListAdapter(this);
		listView.setAdapter(mAdapter);
		registerForContextMenu(listView);
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning false leaves the click unhandled, so the list still expands or
				// collapses the group itself.
				return false;
			}
		});

	}

	public class MyExpandableListAdapter extends BaseExpandableListAdapter {

		public MyExpandableListAdapter(Context context) {
			// Writes the outer activity's mContext field rather than a field of the adapter.
			mContext = context;
		}

		public Object getChild(int groupPosition, int childPosition) {
			return children.get(groupPosition).get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, which hasStableIds below reports as stable.
			return childPosition;
		}

		public int getChildrenCount(int groupPosition) {
			return children.get(groupPosition).size();
		}

		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
								 View convertView, ViewGroup parent) {

			LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflates a fresh row on every call instead of reusing convertView.
			convertView = infalInflater.inflate(R.layout.alexa_setup_child, null);
			Typeface typeFace = AppUtils.getTypefaceByCustom(getAssets());
			TextView text = convertView.findViewById(R.id.alexa_child_text);
			TextView titleText = convertView.findViewById(R.id.title_str);

			// Step letter shown in front of each child entry
			if (groupPosition == 0) {
				switch (childPosition) {
					case 0:
						titleText.setText("A. ");
						break;
					case 1:
						titleText.setText("B. ");
						break;
					case 2:
						titleText.setText("C. ");
						break;
					case 3:
						titleText.setText("D. ");
						break;
					case 4:
						titleText.setText("E. ");
						break;
					case 5:
						titleText.setText("F. ");
						break;
					default:
						titleText.setText("");
						break;
				}
			} else if (groupPosition == 1) {
				// In group 1, positions 0 and 1 get A and B and position 3 gets C. Position 2
				// falls to the default and shows three spaces, so that row is indented with no
				// letter.
				switch (childPosition) {
					case 0:
						titleText.setText("A. ");
						break;
					case 1:
						titleText.setText("B. ");
						break;
					case 3:
						titleText.setText("C. ");
						break;
					default:
						titleText.setText("   ");
						break;
				}
			}

			text.setTypeface(typeFace);
			text.setText(children.get(groupPosition).get(childPosition));
			// Uses the same colour as the group headers, for both the label and the body text.
			text.setTextColor(Color.rgb(35,207,253));
			titleText.setTextColor(Color.rgb(35,207,253));
			return convertView;
		}

		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		public int getGroupCount() {
			return groups.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.alexa_setup_group, null);

			Typeface typeFace = AppUtils.getTypefaceByCustom(getAssets());
			TextView text = convertView.findViewById(R.id.alexa_group_text);
			text.setTypeface(typeFace);
			// The group is already a String, so toString returns the header text unchanged.
			text.setText(getGroup(groupPosition).toString());
			text.setTextColor(Color.rgb(35,207,253));
			return convertView;
		}

		public boolean hasStableIds() {
			return true;
		}

		public boolean isChildSelectable(int arg0, int arg1) {
			// Lets every child row be selected, although the shown code attaches no child-click
			// handling.
			return true;
		}

	}
}
