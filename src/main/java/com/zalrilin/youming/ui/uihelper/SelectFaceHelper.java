/*
 * The constructor reads the faces from R.array.chat_faces, inflates the grid and adds it to the
 * container, which it casts to ViewGroup. The adapter shows one cell per face plus a delete cell
 * at the end. A click on a face passes its text to the listener, and a click on the delete cell
 * calls onFaceDeleted. Until setFaceOpreateListener is called, clicks do nothing.
 */
package com.zalrilin.youming.ui.uihelper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zalrilin.youming.R;

/**
 * Emoji panel of the chat screen: a grid of faces put into the given container; the last cell
 * deletes one character. The faces are plain text characters.
 */
public class SelectFaceHelper {

	private Activity mActivity;
	private String[] mFaces;
	private OnFaceOprateListener mOnFaceOprateListener;

	public SelectFaceHelper(Activity activity, View container) {
		mActivity = activity;
		mFaces = activity.getResources().getStringArray(R.array.chat_faces);
		View faceView = View.inflate(activity, R.layout.msg_face_gridview, null);
		GridView gridView = (GridView) faceView.findViewById(R.id.msg_face_gv);
		gridView.setAdapter(new FaceAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOnFaceOprateListener == null) {
					return;
				}
				// 最后一格为删除键
				if (position == mFaces.length) {
					// The cell at index mFaces.length is the extra cell that getCount adds.
					mOnFaceOprateListener.onFaceDeleted();
				} else {
					mOnFaceOprateListener.onFaceSelected(mFaces[position]);
				}
			}
		});
		((ViewGroup) container).addView(faceView);
	}

	public void setFaceOpreateListener(OnFaceOprateListener listener) {
		mOnFaceOprateListener = listener;
	}

	private class FaceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One more than the face count; 20 faces give 21 cells, with the delete cell at
			// position 20.
			return mFaces.length + 1;
		}

		@Override
		public Object getItem(int position) {
			// The delete cell has no item, so getItem returns null there.
			return position < mFaces.length ? mFaces[position] : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused, so only its text is set again.
			if (convertView == null) {
				convertView = View.inflate(mActivity, R.layout.face_item, null);
			}
			TextView faceTv = (TextView) convertView.findViewById(R.id.face_tv);
			// Faces show their own text; the last cell shows the face_delete string.
			faceTv.setText(position < mFaces.length ? mFaces[position] : mActivity.getString(R.string.face_delete));
			return convertView;
		}
	}

	public interface OnFaceOprateListener {
		void onFaceSelected(String spanEmojiStr);

		void onFaceDeleted();
	}
}
