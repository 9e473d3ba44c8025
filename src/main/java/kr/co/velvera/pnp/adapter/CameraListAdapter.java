/*
 * Drives a list of camera rows from static device and camera lists kept on InitCamActivity and
 * MainActivity. Each row shows a nickname, a UID, status text coloured by the online flag, and
 * either a snapshot or a placeholder image. Tapping the image either asks for a new password,
 * warns about a weak view password through CustomDialog, or opens LiveViewActivity. Tapping the
 * settings icon opens Multi_Setting_custom_Dialog, whose buttons edit, browse media, list events,
 * delete or move the device to the top. Each reorder or removal changes a DeviceList and its
 * CameraList at the same index, so a row's DeviceInfo keeps matching its MyCamera.
 */
package kr.co.velvera.pnp.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.Logger.Glog;

import java.io.File;
import java.util.Collections;

import kr.co.velvera.pnp.InitCamActivity;
import kr.co.velvera.pnp.R;
import kr.co.velvera.pnp.activity.ChangePasswordActivity;
import kr.co.velvera.pnp.activity.EventListActivity;
import kr.co.velvera.pnp.activity.GridViewGalleryActivity;
import kr.co.velvera.pnp.activity.LiveViewActivity;
import kr.co.velvera.pnp.activity.MainActivity;
import kr.co.velvera.pnp.activity.V1_EditDeviceActivity;
import kr.co.velvera.pnp.common.AVIOCTRLDEFs;
import kr.co.velvera.pnp.common.DataStorage;
import kr.co.velvera.pnp.data.DatabaseManager;
import kr.co.velvera.pnp.entity.DeviceInfo;
import kr.co.velvera.pnp.entity.MyCamera;
import kr.co.velvera.pnp.util.Util;
import kr.co.velvera.pnp.view.Multi_Setting_custom_Dialog;

public class CameraListAdapter extends BaseAdapter
{
	private final static String TAG = "CameraListAdapter";

	/**
	 * The adapter casts this context to Activity to start screens for a result and to read the
	 * screen and action bar, so it must be built with an Activity.
	 */
	private Context mContext;
	private LayoutInflater mInflater;
	private final int[] mLocation = new int[2];

	public CameraListAdapter(Context c)
	{
		super();
		this.mContext = c;
		this.mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Positions are offset by one against the lists, and position 0 is ignored. For example,
	 * swapData(2, 3) swaps entries 1 and 2 in both lists, so the two lists stay aligned.
	 */
	public void swapData(int firstPosition, int secondPosition)
	{
		if(firstPosition == 0 || secondPosition == 0)
			return ;
		Collections.swap(InitCamActivity.DeviceList, firstPosition - 1, secondPosition - 1);
		Collections.swap(InitCamActivity.CameraList, firstPosition - 1, secondPosition - 1);
		
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// Returns zero rows while the device list is still null.
		return InitCamActivity.DeviceList != null ? InitCamActivity.DeviceList.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null instead of throwing when the position is past the end of the list.
		return InitCamActivity.DeviceList != null && InitCamActivity.DeviceList.size() > position ? InitCamActivity.DeviceList.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		// The id is only the position, so a row's id changes after a swap, a move to the top or a
		// removal.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		
		CameraItemViewHolder viewHolder;
		Glog.I(TAG, "----------------getView()----------------");	
		// A new row is inflated and its holder is stored on it with setTag inside the holder
		// constructor. A recycled row reuses that stored holder.
		if(convertView == null)
		{
			convertView = mInflater.inflate(R.layout.cameralist_item, parent, false);
			viewHolder = new CameraItemViewHolder(convertView,position);
		}
		else
		{
			viewHolder = (CameraItemViewHolder) convertView.getTag();
		}
		
		final DeviceInfo info = InitCamActivity.DeviceList.get(position);

		//build viewHolder to display contents.
		updateOnlineStatus(viewHolder,info.Online, info.Status);
		
		// Any status other than the localized connected text shows the grey placeholder, even when
		// a snapshot exists.
		if(!info.Status.equals(mContext.getText(R.string.connstus_connected).toString())){
			viewHolder.iv_Play.setImageResource(R.drawable.default_drawing_unline);//设为灰色图片
		}else{
			if(info.Snapshot != null)
			{
				viewHolder.iv_Play.setImageBitmap(info.Snapshot);
			}
			else
			{
				viewHolder.iv_Play.setImageResource(R.drawable.default_drawing);
			}
		}
		

		viewHolder.tv_CameraName.setText(info.NickName);
		viewHolder.tv_DeviceUID.setText(info.UID);
		
		// Both listeners are set again on every bind, because a recycled view would otherwise keep
		// the position and info of its previous row.
		viewHolder.iv_Opt.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				create_dialog(position,info.Online, v);//创建对话框
			}
		});

		viewHolder.iv_Play.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Reads the device again at click time, so the click sees status or password
				// changes made after the row was drawn.
				DeviceInfo deviceInfo = InitCamActivity.DeviceList.get(position);

				// A device whose status is the wrong-password text gets a prompt for a new
				// password instead of live view.
				if(deviceInfo.Status.equals(mContext.getText(R.string.connstus_wrong_password) )){
					CustomDialogPassword cd = new CustomDialogPassword(mContext,R.style.dialog,deviceInfo,position);
					cd.show();
					
				}
				else if(deviceInfo != null && deviceInfo.Online)
				{
				
					
					// The regex needs at least one digit, one uppercase letter and one lowercase
					// letter, plus at least 8 characters. So "Abcdefg1" goes straight to live
					// view, while "abcdefg1" fails the check.
					if(!deviceInfo.View_Password.matches("^(?=.*[0-9].*)(?=.*[A-Z].*)(?=.*[a-z].*).{8,}$")){
						// The per-UID "choose" flag is set from CustomDialog's check image. When
						// it is true, the weak-password warning is skipped.
						boolean isDialog=DataStorage.getSP(mContext).getBoolean(deviceInfo.UID+"choose", false);
						if (!isDialog) {
						
						CustomDialog cd = new CustomDialog(mContext, deviceInfo);
						cd.show();
						}else{
							goLiveView(deviceInfo);
						}
					}else{
						goLiveView(deviceInfo);
					}
				}
			}
		});
		MainActivity.dl.execute();
		return convertView;
	}
	/**
	 * Sends the UID, UUID, channel and current status with request code 1, so the hosting
	 * activity's onActivityResult can tell a return from live view apart from request code 2.
	 */
	private void goLiveView(DeviceInfo deviceInfo){
		Intent intent = new Intent();
		Log.i("bb", "UID:"+deviceInfo.UID);
		intent.putExtra("dev_uid", deviceInfo.UID);
		intent.putExtra("dev_uuid", deviceInfo.UUID);
		intent.putExtra("dev_channel", deviceInfo.ChannelIndex);
		intent.putExtra("conn_status",deviceInfo.Status);
		intent.setClass(mContext, LiveViewActivity.class);
		((Activity)mContext).startActivityForResult(intent, 1);
	}

	
	/**
	 * The status text is the same in both branches; only the colour depends on the online flag.
	 */
	private void updateOnlineStatus(CameraItemViewHolder viewHolder,boolean inOnline, String status)
	{
		Glog.I(TAG, "updateOnlineStatus()---------Online :" + inOnline);
		if(inOnline)
		{
			viewHolder.tv_DeviceStatus.setText(status);
			viewHolder.tv_DeviceStatus.setTextColor(mContext.getResources().getColor(R.color.online_color));
		}
		else
		{
			viewHolder.tv_DeviceStatus.setText(status);
			viewHolder.tv_DeviceStatus.setTextColor(mContext.getResources().getColor(R.color.offline_color));
		}

	}

	/**
	 * Redraws every visible row after code elsewhere has changed the Status or Online fields in
	 * DeviceList.
	 */
	public void refreshStatus()
	{
		this.notifyDataSetChanged();
	}
	
	private void byValue(DeviceInfo deviceInfo){
		if (deviceInfo != null && deviceInfo.Online) {
		}
	}
	/**
	 * The dialog gets the row index and online flag, and hands the index back to each button
	 * callback.
	 */
	public void create_dialog(final int  index ,boolean device_online , View view)
	{
		final Multi_Setting_custom_Dialog settingDialog = new Multi_Setting_custom_Dialog(mContext,index,device_online );
		settingDialog
				.set_button_click_Listener(new Multi_Setting_custom_Dialog.On_Dialog_button_click_Listener() {

					@Override
					public void cancel_click(
							DialogInterface dialog) {
						//不执行任何操作
					}

					@Override
					public void btn_set_click(
							DialogInterface dialog, int index) {
						//点击设置按钮	
						if (InitCamActivity.DeviceList.get(index) != null)
						{
							Bundle extras = new Bundle();
							
							extras.putString("dev_uid", InitCamActivity.DeviceList.get(index).UID);
							extras.putString("dev_uuid", InitCamActivity.DeviceList.get(index).UUID);
							extras.putString("dev_nickname", InitCamActivity.DeviceList.get(index).NickName);
							extras.putString("conn_status", InitCamActivity.DeviceList.get(index).Status);
							extras.putString("view_acc", InitCamActivity.DeviceList.get(index).View_Account);
							extras.putString("view_pwd", InitCamActivity.DeviceList.get(index).View_Password);
							extras.putInt("camera_channel", InitCamActivity.DeviceList.get(index).ChannelIndex);
							// Passes the index along with request code 2 so the result handler can
							// update this row.
							extras.putInt("index", index);
							
							Intent intent = new Intent();
							intent.putExtras(extras);
							intent.setClass(mContext, V1_EditDeviceActivity.class);
							((Activity)mContext).startActivityForResult(intent, 2);						
						}
						
					}
					
					@Override
					public void btn_photo_click(DialogInterface dialog,
							int index)
					{
						if (InitCamActivity.DeviceList.get(index) != null)
						{
							// Images and videos live in separate per-UID folders under external
							// storage.
							File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/EasyN-Image/" + InitCamActivity.DeviceList.get(index).UID);
							File folder_video=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/EasyN-Video/" + InitCamActivity.DeviceList.get(index).UID);
							
							// list() returns null when a folder does not exist. The null checks
							// below treat that the same as an empty folder.
							String[] allFiles = folder.list();
							String[] allVideos=folder_video.list();
							
							boolean isFile = allFiles != null && allFiles.length > 0;
							boolean isVideos= allVideos!=null&&allVideos.length>0;
							// The gallery opens if either folder has at least one entry; otherwise
							// a toast reports that nothing was found.
							if (isFile | isVideos)
							{
								Intent intent = new Intent(mContext, GridViewGalleryActivity.class);
								intent.putExtra("snap", InitCamActivity.DeviceList.get(index).UID);
								intent.putExtra("images_path", folder.getAbsolutePath());
								intent.putExtra("videos_path", folder_video.getAbsolutePath());
								mContext.startActivity(intent);
							}
							else
							{
								String msg = mContext.getText(R.string.tips_no_snapshot_found).toString();
								Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
							}
						}	
					}


					@Override
					public void btn_event_click(DialogInterface dialog,
							int index)
					{
						//点击事件提示按钮	
						if (InitCamActivity.DeviceList.get(index) != null)
						{
							Bundle extras = new Bundle();		
							extras.putString("dev_uid", InitCamActivity.DeviceList.get(index).UID);
							extras.putString("dev_uuid", InitCamActivity.DeviceList.get(index).UUID);
							extras.putString("dev_nickname", InitCamActivity.DeviceList.get(index).NickName);
							extras.putString("conn_status", InitCamActivity.DeviceList.get(index).Status);
							extras.putString("view_acc", InitCamActivity.DeviceList.get(index).View_Account);
							extras.putString("view_pwd", InitCamActivity.DeviceList.get(index).View_Password);
							extras.putInt("camera_channel", InitCamActivity.DeviceList.get(index).ChannelIndex);
							
							Intent intent = new Intent();
							intent.putExtras(extras);
							intent.setClass(mContext, EventListActivity.class);
							mContext.startActivity(intent);	
						}
						
					}
					
					@Override
					public void btn_delete_click(DialogInterface dialog,
							final int index)
					{
						// Deletion waits for confirmation; the negative button only closes the
						// alert.
						new AlertDialog.Builder(mContext)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(mContext.getString(R.string.tips_warning))
						.setMessage(mContext.getString(R.string.tips_remove_camera_monitor_confirm))
						.setPositiveButton(mContext.getString(R.string.ok),new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								//删除快照文件夹
								Util.deleteFile(Util.getPreViewPath(mContext, ((DeviceInfo) getItem(index)).UID));
								
								removeDevice(index);
								CameraListAdapter.this.notifyDataSetChanged();
							}
						})
						.setNegativeButton(mContext.getString(R.string.cancel),new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
						}
						}).show();
						
					}	
					
					@Override
					public void btn_changech_click(DialogInterface dialog,
							int index) {
						// Moves the chosen device to the first position, then redraws the list.
						setTop(index);
						notifyDataSetChanged();
					}

				});

		settingDialog.getWindow().setWindowAnimations(
				R.style.setting_dailog_animstyle);
		settingDialog.show();	
	}

	/**
	 * Nothing changes with one device or fewer. Otherwise the entry is taken out and inserted at 0
	 * in both lists. For example, index 2 of [A, B, C] gives [C, A, B], and index 0 leaves the
	 * order unchanged.
	 */
	public void setTop(final int index) {
		

		if (MainActivity.DeviceList.size() > 1) 
		{
			final MyCamera myCamera = MainActivity.CameraList.get(index);
			final DeviceInfo deviceInfo = MainActivity.DeviceList.get(index);
	
			MainActivity.DeviceList.remove(index);
			MainActivity.DeviceList.add(0, deviceInfo);

			MainActivity.CameraList.remove(index);
			MainActivity.CameraList.add(0, myCamera);
		}
	}
	
	/**
	 * Returns false if any step throws; in that case the database and lists may already be partly
	 * changed. Returns true only after every step has run.
	 */
	public boolean removeDevice(int position)
	{

		try
		{
			// The UID is read before the lists change, since it keys the database rows and the
			// preference flag.
			String UID=((DeviceInfo)getItem(position)).UID;
			DatabaseManager manager = new DatabaseManager(mContext);		
			
			manager.removeDeviceByUID(UID);
			
			// The UID is taken off the remove list and then added again, in that order.
			manager.delete_remove_list(UID);
			manager.add_remove_list(UID);

			
			// The camera is stopped on channel 0, disconnected and unregistered before it leaves
			// the list, so no session or listener stays attached to a dropped entry.
			MyCamera camera=MainActivity.CameraList.get(position);
			camera.stop(0);
			camera.disconnect();
			camera.unregisterIOTCListener(MainActivity.getMultiViewActivityIRegisterIOTCListener());
			// Clears the skip-warning flag, so a device later added again with the same UID shows
			// the weak-password prompt again.
			DataStorage.getSP(mContext).edit().putBoolean(camera.getUID()+"choose", false).commit();
			// Both lists lose the same index together, which keeps later rows aligned.
			MainActivity.CameraList.remove(position);
			MainActivity.DeviceList.remove(position);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return false;
		}

		MainActivity.dl.execute();
		
		return true;
	}

	// ------------------------------------------------------------------------------------------

	/**
	 * CameraItemViewHolder
	 */
	class CameraItemViewHolder
	{
		ImageView iv_Play, iv_Opt;
		TextView tv_CameraName, tv_DeviceUID;
		TextView tv_DeviceStatus;

		/**
		 * Looks up the row's views, sizes the row to a quarter of the usable screen height, and
		 * stores itself as the view's tag for reuse.
		 */
		public CameraItemViewHolder(View view, int position)
		{
			this.iv_Play = view.findViewById(R.id.iv_play);
			this.iv_Opt = view.findViewById(R.id.iv_setting_camera);
			this.tv_CameraName = view.findViewById(R.id.tv_nickname);
			this.tv_DeviceUID = view.findViewById(R.id.tv_deviceuid);
			this.tv_DeviceStatus = view.findViewById(R.id.bar_device_status);

			
			// Bitmap heights of the divider, header and footer images are subtracted from the
			// screen height.
			Bitmap line=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.divider);
			int lineHight=line.getHeight();


			// calculate image(snapshot) size
			Bitmap title=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.background);
			int titleHeight=title.getHeight();
			Bitmap bottom=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.background_down);
			int bottomHight=bottom.getHeight();
		
			LinearLayout lay=view.findViewById(R.id.item);
			//设置每一个布局拉伸的高度
		    AbsListView.LayoutParams layoutParams=(AbsListView.LayoutParams) lay.getLayoutParams();
		    if (lay!=null) {
		    	//获取屏幕高度,作局适配
				WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
				int height = wm.getDefaultDisplay().getHeight();
				((Activity) mContext).getActionBar().getHeight();
				((Activity) mContext).getWindow().findViewById(android.R.id.content).getTop();
		    	// Takes the screen height minus five and a half divider heights, the header height
		    	// and the footer height, then divides by four. For example, with a screen height
		    	// of 1920, a divider of 2, a header of 100 and a footer of 120, the result is
		    	// (1920-10-100-120-1)/4 = 422.
		    	layoutParams.height=(height-lineHight*5-titleHeight-bottomHight-lineHight/2)/4;
		    	lay.setLayoutParams(layoutParams);
			}
		    
			view.setTag(this);
		}
		
	}
	/**
	 * Prompts for a new password for a device whose status is the wrong-password text, and
	 * reconnects the camera with it.
	 */
	class CustomDialogPassword extends Dialog{
		public CustomDialogPassword(final Context mContext,int theme,final DeviceInfo deviceInfo,final int position) {
			super(mContext,theme);
			
			setContentView(R.layout.custom_dialog_password);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
	        // Makes the dialog window 70% opaque.
	        lp.alpha = 0.7f; //设置本身透明度
	        
	        getWindow().setAttributes(lp);
			final EditText edtNewPassword = findViewById(R.id.password);

			Button buttonYes = findViewById(R.id.button_yes);
			buttonYes.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String newPwd = edtNewPassword.getText().toString();
					
					// An empty entry shows a toast and leaves the dialog open.
					if(newPwd.length() == 0)
					{
						
						Toast.makeText(mContext, mContext.getString(R.string.tips_dev_security_code),Toast.LENGTH_SHORT).show();
						return;
					}
					InitCamActivity.CameraList.get(position).setPassword(newPwd);
					
					// The old session is fully taken down before connect and start run with the
					// new password. The listener is unregistered, channel 0 is stopped, the camera
					// disconnects, and only then is the listener registered again.
					InitCamActivity.CameraList.get(position).unregisterIOTCListener(MainActivity.getMultiViewActivityIRegisterIOTCListener());
					InitCamActivity.CameraList.get(position).stop(0);
					InitCamActivity.CameraList.get(position).disconnect();
					InitCamActivity.CameraList.get(position).registerIOTCListener(MainActivity.getMultiViewActivityIRegisterIOTCListener());
				
					InitCamActivity.CameraList.get(position).connect(deviceInfo.UID);
					InitCamActivity.CameraList.get(position).start(0, deviceInfo.View_Account, newPwd);
					// After the restart, sends a request to ask the camera for its supported
					// streams.
					InitCamActivity.CameraList.get(position).sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());

				
					DatabaseManager manager = new DatabaseManager(mContext);
					// The new password is saved both on the in-memory DeviceInfo and in the
					// database row found by DBID, so later clicks and restarts see the same value.
					deviceInfo.View_Password = newPwd;
					manager.updateDeviceInfoByDBID(deviceInfo.DBID,deviceInfo.UID, deviceInfo.NickName, "", "", deviceInfo.View_Account,newPwd, deviceInfo.EventNotification,0);
				
					
					CustomDialogPassword.this.dismiss();
					CameraListAdapter.this.notifyDataSetChanged();
				}
			});
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
	}
	
	
	/**
	 * Warns about a weak view password. It can open the password change screen or let the user
	 * skip the warning for this UID on later taps.
	 */
	class CustomDialog extends Dialog {
		
		public CustomDialog(final Context context,final DeviceInfo deviceInfo) {
			super(context);
			
			setContentView(R.layout.custom_dialog);
			setTitle(mContext.getText(R.string.tips));

		final ImageView image=findViewById(R.id.iv_choose);
		
        image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap flips the stored "choose" flag for this UID and shows the matching
				// checked or unchecked image.
				boolean isDialog=DataStorage.getSP(mContext).getBoolean(deviceInfo.UID+"choose", false);
				if (!isDialog) {
					image.setImageResource(R.drawable.choose);
					DataStorage.getSP(mContext).edit().putBoolean(deviceInfo.UID+"choose", true).commit();
				}else{
					image.setImageResource(R.drawable.no_choose);
					DataStorage.getSP(mContext).edit().putBoolean(deviceInfo.UID+"choose", false).commit();
				}
			}
		});
		
			Button buttonYes = findViewById(R.id.button_yes);
			buttonYes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CustomDialog.this.dismiss();
					
					Bundle extras = new Bundle();
					extras.putString("dev_uid", deviceInfo.UID);
					extras.putString("dev_uuid", deviceInfo.UUID);
					extras.putString("dev_nickname", deviceInfo.NickName);
					extras.putString("conn_status", deviceInfo.Status);
					extras.putString("view_acc", deviceInfo.View_Account);
					extras.putString("view_pwd", deviceInfo.View_Password);
					extras.putInt("camera_channel", deviceInfo.ChannelIndex);
					// isDialog tells ChangePasswordActivity it was opened from this warning.
					// Request code 2 is shared with the edit-device screen.
					extras.putBoolean("isDialog", true);
					Intent intent = new Intent();
					intent.putExtras(extras);
					intent.setClass(mContext, ChangePasswordActivity.class);
					((Activity)mContext).startActivityForResult(intent, 2);
				}
			});
			Button buttonNo = findViewById(R.id.button_no);
			buttonNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only closes the dialog; the warning shows again on the next tap unless the
					// flag was set.
					CustomDialog.this.dismiss();
				}
			});
		}
	}

}
