/*
 * Shows a drop-down list of saved accounts in a PopupWindow under an anchor view. showAsDropDown
 * stores the list and the current account in fields, builds the popup on first use through
 * createPopup, and shows it; the inner adapter reads those same fields each time it binds a row.
 * Each row's name and button report selections and deletion requests to the
 * OnPopupListItemClickListener. A row only leaves the list once the listener calls back through
 * OnItemDeleteOperate. dismiss drops the popup, so the next show rebuilds it.
 */
package com.zenrotor.sdkmaster.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.sdk.domain.UserInfo;
import com.zenrotor.sdkmaster.utils.RUtils;

import java.util.List;

public class PopupListView {
	private Context mContext;
	private PopupWindow popupWindow;
	private List<UserInfo> mDataList;
	private ListView listView;
	private OnPopupListItemClickListener mOnPopupListItemClickListener;
	private String mCurrentAccount;

	public PopupListView(Context context) {
		mContext = context;
	}

	/**
	 * The height fits at most three rows of the anchor's height. With five accounts and a 47px
	 * anchor the popup is 3 × 47 = 141px tall and the list scrolls; one account gives 47px. The
	 * width matches the anchor. This relies on mDataList being non-empty, which showAsDropDown
	 * checks first.
	 */
	private void createPopup(int width, int height) {
		int maxShowSize = 3;//最大显示数量
		int showItemSize = maxShowSize > mDataList.size() ? mDataList.size()
				: maxShowSize;
		View popupWindowView = LayoutInflater.from(mContext).inflate(RUtils.layout(mContext, "huo_sdk_pop_record_account"), null);
		
		listView = popupWindowView
				.findViewById(RUtils.id(mContext,"huo_sdk_lv_pw"));
		listView.setAdapter(new PopAdapter());
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);
		ColorDrawable dividerDrawable = new ColorDrawable(Color.GRAY);
		listView.setDivider(dividerDrawable);//设置分割线颜色
		listView.setDividerHeight(1);//设置分割线高度
		
		popupWindow = new PopupWindow(popupWindowView, width, showItemSize * height);
		// A background drawable is set so the popup responds to outside touches and the back key
		// on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Call this only while a popup exists. Clearing the field makes isShowing report false and
	 * makes the next showAsDropDown build a new popup.
	 */
	public void dismiss(){
		popupWindow.dismiss();
		popupWindow = null;
	}
	
	public boolean isShowing(){
		return popupWindow==null?false:popupWindow.isShowing();
	}
	/**
	 * 接口添加内的列表被点击项的点击事件回调函数
	 * */
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
		// listView exists only after the first showAsDropDown has built the popup, so call this
		// after that.
		listView.setOnItemClickListener(onItemClickListener);
	}
	
	
	public void setOnPopupListItemClickListener(
			OnPopupListItemClickListener onPopupListItemClickListener) {
		this.mOnPopupListItemClickListener = onPopupListItemClickListener;
	}

	public interface OnPopupListItemClickListener {
		/**选择项目*/
		public void onItemSelect(UserInfo accountBind);
		/**删除项目 */
		public void onItemDelete(UserInfo accountBind,
				OnItemDeleteOperate onItemDeleteOperate);
	}

	/**操作完成 */
	public interface OnItemDeleteOperate {
		public void delete();
	}

	/**
	 * 显示PopupWindow
	 * 
	 * @param parent
	 * @param currentAccount
	 *            当前的账号 ，与下拉窗体中的账号名称比较，若相等更换选中图像状态
	 */
	public void showAsDropDown(View parent, List<UserInfo> list,
			String currentAccount) {
		mCurrentAccount = currentAccount;
		// The caller's list object itself is stored, so deletions made through the popup remove
		// entries from that same list.
		mDataList = list;
		if (mDataList == null || mDataList.isEmpty()) {//当是空是不显示
			return;
		}
		// The popup is reused while it exists, so a later call with a longer or shorter list keeps
		// the first height; only the rows change, because the adapter reads mDataList.
		if (popupWindow == null) {
			createPopup(parent.getWidth(), parent.getHeight());
		}
		popupWindow.showAsDropDown(parent);
		// Focusable and outside-touchable are set after showing, and update() applies them to the
		// popup already on screen.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	private final class PopAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return mDataList == null ? 0 : mDataList.size();
		}

		@Override
		public Object getItem(int position) {

			return mDataList == null ? null : mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater
						.from(mContext)
						.inflate(
								RUtils.layout(mContext,"huo_sdk_pop_record_account_list_item"),
								null);
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.groupItem = convertView
						.findViewById(RUtils.id(mContext,"huo_sdk_tv_username"));
				holder.groupImg = convertView
						.findViewById(RUtils.id(mContext,"huo_sdk_iv_delete"));
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final UserInfo userInfo = mDataList.get(position);
			holder.groupItem.setText(mDataList.get(position).username);
			// The row for the current account shows the selected image, and its button selects.
			// Every other row shows the delete image, and its button asks to delete. A null
			// mCurrentAccount never equals a username, so then every row offers delete.
			if (mDataList.get(position) != null
					&& mDataList.get(position)
							.username
							.equals(mCurrentAccount)) {
				holder.groupImg
						.setImageResource(RUtils.drawable(mContext,"xxx_login_selected"));
				holder.groupImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mOnPopupListItemClickListener.onItemSelect(userInfo);
					}

				});
			} else {
				holder.groupImg
						.setImageResource(RUtils.drawable(mContext,"xxx_login_delete"));
				holder.groupImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The row is removed only if the listener calls delete(). It removes by
						// the position captured when the row was bound, then refreshes so the
						// remaining rows rebind. The listener is called without a null check, so
						// it must be set before any tap.
						mOnPopupListItemClickListener.onItemDelete(
								userInfo, new OnItemDeleteOperate(){

							@Override
							public void delete() {
								mDataList.remove(position);
								notifyDataSetChanged();
							}
							
						});
					}

				});
			}

			holder.groupItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mOnPopupListItemClickListener.onItemSelect(userInfo);
				}
			});
			return convertView;
		}

		private final class ViewHolder {
			TextView groupItem;
			ImageButton groupImg;
		}
	}
}
