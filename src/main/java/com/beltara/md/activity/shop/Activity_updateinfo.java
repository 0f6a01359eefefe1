/*
 * Shows and edits a store's profile and its operator accounts. On create it requests the admin
 * phone and the operator list, and every onResume requests the store record again. Network tasks
 * answer through onConnectionRecieveData, which fills the shared store field or the operator list
 * and posts messages to the handler that updates the views. Text edits, area and type changes and
 * new operators are handled in other activities started from onClick, and their results return
 * through onActivityResult. A new store picture is decoded, compressed, placed in fileParams and
 * uploaded on a background thread, which reports the outcome to the handler.
 */
package com.beltara.md.activity.shop;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.beltara.md.bean.FileItem;
import cn.beltara.md.bean.Operator;
import cn.beltara.md.bean.Store;
import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSONArray;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.beltara.md.activity.myinfo.Activity_regist4_shoptaddress;
import com.beltara.md.activity.myinfo.Activity_regist4_shoptype2;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.application.SJKApp;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_deleteoperator;
import com.beltara.md.net.task.Task_getShopAdmin;
import com.beltara.md.net.task.Task_getShopinfo;
import com.beltara.md.net.task.Task_getoperator;
import com.beltara.md.net.task.Task_lockoperator;
import com.beltara.md.net.task.Task_share;
import com.beltara.md.utils.AES;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.Upload;
import com.beltara.md.utils.Util;
import com.beltara.md.view.AlertView;
import com.beltara.md.view.ListViewCompatForUser;
import com.beltara.md.view.LoadingDialog;
import com.beltara.md.view.OnDismissListener;
import com.beltara.md.view.OnItemClickListener;
import com.beltara.md.view.PopupWindowForShare;
import com.beltara.md.view.SlideView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 设置外表类
 */
public class Activity_updateinfo extends BaseActivity implements View.OnClickListener, SlideView.OnSlideListener, OnItemClickListener, OnDismissListener{
	/**
	 * Message codes for the handler below. Background work and response callbacks post these codes
	 * so that view updates run in one switch.
	 */
	protected static final int SHOW_STOREINFO = 0;
	protected static final int TOAST = 1;
	protected static final int DEAL = 2;
	protected static final int UPDATE_FAIL = 3;
	protected static final int UPDATE_SUCCESS = 4;
	private TextView tv_regist4_shoptype,tv_updateinfo_address,tv_upateinfo_companyname;
	private TextView tv_updateinfo_tel;
	private TextView tv_updateinfo_area;
	private TextView tv_updateinfo_contact;
	private TextView tv_updateinfo_type;
	private ImageView tv_updateinfo_shop;
	private LoadingDialog dialogs;

	/***
	 * 下拉列表
	 */
	private Button btn_choosebill_back;
	private ListView listview_choosebill_service;
	private SlideAdapter adapters;
	private LogUtil log;
	private List<Operator> list_operator;
	private Store store = new Store();
	/**
	 * Store type labels read from resources in initView; the handler shows index 0 for type 3 and
	 * index 1 for type 2.
	 */
	private String[] type;
	/**
	 * File parts for the picture upload, keyed by form field name. Each new picture overwrites the
	 * "store_img" entry, and the map is reused for every upload.
	 */
	private Map<String, FileItem> fileParams = new HashMap<String, FileItem>();
	private TextView tv_updateinfo_admin;
	private ListViewCompatForUser user_list;
	private String state;
	private LinearLayout lin_share_shop;
	private IWXAPI api;
	private String title;
	PopupWindowForShare menuWindow;
	private String content;
	private String url;
	private String id;
	private int types;

	/**
	 * The handler is created as a field while the activity is built, so it is bound to the main
	 * looper. Messages sent from the upload thread are therefore handled on the UI thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Fills every label from the store field set by getData. The loading dialog shown in
			// onCreate is dismissed here or in the TOAST case.
			case SHOW_STOREINFO://门店信息
				dialogs.dismiss();
				if (store != null) {
					ImageLoader.getInstance().displayImage(store.getImg(), tv_updateinfo_shop, SJKApp.getInstance().getOptions(R.drawable.img_default), new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
						}
					});
					tv_regist4_shoptype.setText(store.getName());
					tv_upateinfo_companyname.setText(store.getCompany_name());
					tv_updateinfo_tel.setText(store.getPhone());
					tv_updateinfo_area.setText(store.getProvince()+store.getCity()+store.getArea());
					tv_updateinfo_address.setText(store.getAddress());
					tv_updateinfo_contact.setText(store.getContact());
					log.i("type="+store.getType());
					// Type 3 maps to the first resource label and type 2 to the second; any other
					// value, including a type of 0 on an empty Store, shows the literal store
					// label.
					if (store.getType() == 3) {
						tv_updateinfo_type.setText(type[0]);
					}else if (store.getType() == 2) {
						tv_updateinfo_type.setText(type[1]);
					}else {
						tv_updateinfo_type.setText("门店");
					}
				}
				break;
			// Sent by onConnectionError for a failure on any interface; it only closes the loading
			// dialog and shows nothing to the user.
			case TOAST://请求失败
				dialogs.dismiss();
				break;
			// The operator list changed, so the rows are rebuilt and the list height is measured
			// again to fit the new row count.
			case DEAL://刷新
				adapters.notifyDataSetChanged();
				setListViewHeightBasedOnChildren(user_list);
				break;
			case UPDATE_FAIL://更改图片失败
				toast("门店图片更改失败");
				dialogs.dismiss();
				break;
			case UPDATE_SUCCESS://更改图片成功
				toast("门店图片更改成功");
				// The success message carries in obj the same bitmap that was uploaded, so the new
				// picture is shown without downloading it again.
				Bitmap bitmap = (Bitmap) msg.obj;
				tv_updateinfo_shop.setImageBitmap(bitmap);
				dialogs.dismiss();
				break;
			}
		}

		
	};
	private String adminphone;
	String imgphotoString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updateinfo);
		log = LogUtil.getInstance();
		// One loading dialog is shared by the initial loads, the picture upload and the error
		// path, and each of them may show or dismiss it.
		dialogs = new LoadingDialog(context);
		initView();
		//初始化分享
		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER",true);
		//注册到微信
		api.registerApp("WX_APP_ID_PLACEHOLDER");
		// The admin and operator loads need a login id; without one they are skipped and no loading dialog
		// is shown.
		if (Config.getLoginId() != null) {
			dialogs.show();
			// Both requests run together. Their answers come back separately as the admin and
			// operator-list interfaces.
			new Task_getShopAdmin(this, Config.getLoginId());
			new Task_getoperator(this, Config.getLoginId());
		}
	}
	
	private void initView() {
		// The type labels are loaded before any response can reach the handler, because the
		// handler indexes this array.
		type = getResources().getStringArray(R.array.shoptype);
		findViewById(R.id.btn_updateinfo_back).setOnClickListener(this);
		findViewById(R.id.lin_close).setOnClickListener(this);
		tv_updateinfo_shop = (ImageView) findViewById(R.id.tv_updateinfo_shop);
		findViewById(R.id.lin_updateinfo_shop).setOnClickListener(this);
		tv_regist4_shoptype = (TextView) findViewById(R.id.tv_regist4_shoptype);
		findViewById(R.id.lin_updateinfo_shopname).setOnClickListener(this);
		tv_upateinfo_companyname = (TextView) findViewById(R.id.tv_upateinfo_companyname);
		findViewById(R.id.lin_upateinfo_companyname).setOnClickListener(this);
		tv_updateinfo_tel = (TextView) findViewById(R.id.tv_updateinfo_tel);
		findViewById(R.id.lin_updateinfo_tel).setOnClickListener(this);
		tv_updateinfo_area = (TextView) findViewById(R.id.tv_updateinfo_area);
		findViewById(R.id.lin_updateinfo_area).setOnClickListener(this);
		tv_updateinfo_address = (TextView) findViewById(R.id.tv_updateinfo_address);
		findViewById(R.id.lin_updateinfo_address).setOnClickListener(this);
		tv_updateinfo_contact = (TextView) findViewById(R.id.tv_updateinfo_contact);
		findViewById(R.id.lin_updateinfo_contact).setOnClickListener(this);
		tv_updateinfo_type = (TextView) findViewById(R.id.tv_updateinfo_type);
		tv_updateinfo_type.setEnabled(false);
		findViewById(R.id.lin_updateinfo_type).setOnClickListener(this);
		list_operator = new ArrayList<Operator>();
		user_list = (ListViewCompatForUser) findViewById(R.id.user_List);
		adapters = new SlideAdapter();
        user_list.setAdapter(adapters);
        user_list.setFocusable(false);
        // Measured once with the empty list. The DEAL message measures it again after operators
        // load.
        setListViewHeightBasedOnChildren(user_list);
		tv_updateinfo_admin = (TextView) findViewById(R.id.tv_updateinfo_admin);
		findViewById(R.id.lin_updateinfo_add).setOnClickListener(this);
		findViewById(R.id.lin_shop_qcode).setOnClickListener(this);
		lin_share_shop = (LinearLayout) findViewById(R.id.lin_share_shop);//分享点击事件
		lin_share_shop.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从地区、门店类型等页面回来时重新取门店信息，显示保存后的资料
		getStoreinfo();
	}

	/***
	 * 获取门店信息
	 */
	private void getStoreinfo() {
		new Task_getShopinfo(this, Config.getLoginId());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.lin_close://关闭
			case R.id.btn_updateinfo_back:
				finish();
				break;
			case R.id.lin_updateinfo_shop://更换门店头像
				showDialog();
				break;
			case R.id.lin_updateinfo_shopname://门店名称
				// Each text field opens the shared edit screen with a type code ("0" name, "1"
				// phone, "3" address, "4" contact) and the current text. It returns both under
				// request code 2.
				startActivityForResult(new Intent(this,Activity_update.class).putExtra("type", "0").putExtra("name", tv_regist4_shoptype.getText().toString()),2);
				break;
			case R.id.lin_updateinfo_tel://联系电话
				startActivityForResult(new Intent(this,Activity_update.class).putExtra("type", "1").putExtra("name", tv_updateinfo_tel.getText().toString()),2);
				break;
			case R.id.lin_updateinfo_area://所在区域
				Intent intent = new Intent(this, Activity_regist4_shoptaddress.class);
				intent.putExtra("flag", "1");
				startActivityForResult(intent, 1);
				break;
			case R.id.lin_updateinfo_address://门店地址
				startActivityForResult(new Intent(this,Activity_update.class).putExtra("type", "3").putExtra("name", tv_updateinfo_address.getText().toString()),2);
				break;
			case R.id.lin_updateinfo_contact://联系人
				startActivityForResult(new Intent(this,Activity_update.class).putExtra("type", "4").putExtra("name", tv_updateinfo_contact.getText().toString()),2);
				break;
			case R.id.lin_updateinfo_type://门店类型
				// Started without a result, so the new type shows only through the store refetch
				// in onResume.
				startActivity(new Intent(this, Activity_regist4_shoptype2.class));
				break;
			case R.id.lin_updateinfo_add://添加操作员
				startActivityForResult(new Intent(this, Activity_addoperator.class), 3);
				break;
			case R.id.lin_share_shop://分享
				new Task_share(this, Config.getLoginId());
				// Disabled until the share response arrives, which turns the button back on. This
				// blocks duplicate share requests while one is pending.
				lin_share_shop.setEnabled(false);
				break;
			case R.id.lin_shop_qcode://门店二维码
				if (Util.isFastDoubleClick()) {
					
				}else {
					
					// Uses the image URL saved from the last store-info response and the current
					// store name, so both are null or empty until that response has arrived.
					startActivity(new Intent(context , Activity_shopqcode.class)
					.putExtra("img", imgphotoString)
					.putExtra("shop_name", store.getName()));
				}
				break;
			default:
				break;
		}

	}

	public void showDialog() {
		// Action sheet whose item clicks go to onItemClick: position 0 takes a photo and position
		// 1 picks from the gallery.
		new AlertView("更改头像", null, "取消", null,
				new String[] { "拍照" ,"从相册中选择"}, this,
				AlertView.Style.ActionSheet, this).show();
	}

	/**
	 * 打开分享面板
	 */
	private void toShare(String title1 ,String content1 , String url1) {
		// Opens the share panel for four targets with the launcher icon as the image. title1 is
		// passed as the share text, content1 as the share title, and url1 as the target link; the
		// outcome is reported by umShareListener.
		UMImage image = new UMImage(this, R.drawable.ic_launcher);
		new ShareAction(this)
				.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE ,SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
				.withText(title1)
				.withMedia(image)
				.withTitle(content1)
				.withTargetUrl(url1)
				.setCallback(umShareListener)
				.open();

	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	/***
	 * 选择图片来源
	 */
	private void camera() {
		// Item 0 opens the gallery chooser under request code 0 and item 1 opens the camera under
		// request code 1, the same codes used by onItemClick.
		final CharSequence[] items = { "相册", "相机" };
		AlertDialog dlg = new AlertDialog.Builder(this)
				.setTitle("选择图片来源")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						if (item == 0) {// 从相册中取出
							//用户点击了从照片中选择
							Intent intent = new Intent(
									Intent.ACTION_GET_CONTENT);
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							intent.setType("image/*");
							startActivityForResult(
									Intent.createChooser(intent, "选择图片"), 0);
						} else {// 相机实例化
							//用户点击了从相机获取
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							startActivityForResult(intent, 1);
						}
					}
				}).create();
		dlg.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bmp = null;
		log.i("requestCode="+requestCode);
		// Cancelled or failed results are ignored in every branch.
		if (resultCode == RESULT_OK) {
			//从相册选择
			if (requestCode == 0) {
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try {
					bmp = BitmapFactory.decodeStream(cr.openInputStream(uri));
					// 压缩图片大小
					bmp = Util.compressImage(bmp);
					String fileName = UUID.randomUUID().toString();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// 得到这个图
					bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
					FileItem store_img = new FileItem(fileName, baos.toByteArray());
					fileParams.put("store_img", store_img);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				dialogs.show();
				// Runs after the try block even when decoding failed, with whatever bitmap is held
				// at that point.
				setNetwork(bmp);
			}
			if (requestCode == 1) {
				Uri uri = data.getData();
				// The camera result branch reads the "data" extra bitmap. When the intent has no
				// URI, that bitmap is inserted into MediaStore and the URI string it returns is
				// parsed, so both cases are decoded the same way from a URI.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				if (data.getData() != null) {
					uri = data.getData();
				} else {
					String file = MediaStore.Images.Media.insertImage(
							this.getContentResolver(), bitmap , null, null);
					uri = Uri.parse(file);
				}
				ContentResolver cr = this.getContentResolver();
				try {
					bmp = BitmapFactory.decodeStream(cr.openInputStream(uri));
					// 压缩图片大小
					bmp = Util.compressImage(bmp);
					String fileName = UUID.randomUUID().toString();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// 得到这个图
					bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
					FileItem store_img = new FileItem(fileName, baos.toByteArray());
					fileParams.put("store_img", store_img);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				dialogs.show();
				setNetwork(bmp);
			}
			// Result from the edit screen: the returned type code picks which label shows the new
			// text. Code "2" (area) is never sent from here, so it matches no case.
			if (requestCode == 2) {
				String type = data.getExtras().getString("type");
				String name = data.getExtras().getString("name");
				log.i("type="+type);
				log.i("name="+name);
				if (type.equals("0")) {
					tv_regist4_shoptype.setText(name);
				}else if (type.equals("1")) {
					tv_updateinfo_tel.setText(name);
				}else if (type.equals("3")) {
					tv_updateinfo_address.setText(name);
				}else if (type.equals("4")) {
					tv_updateinfo_contact.setText(name);
				}
			}else if (requestCode == 3) {
				// Operator added: the list is fetched again, and its response posts DEAL to redraw
				// the rows.
				new Task_getoperator(this, Config.getLoginId());
			}
		}
	}

	/**
	 * 上传门店图片
	 * @param bitmap
	 */
	private void setNetwork(final Bitmap bitmap) {
		// The upload is blocking network I/O, so it runs on a new thread and reports only through
		// handler messages.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("store_id", Config.getLoginId());
				// req_no is a random UUID with its dashes removed (32 hex characters) and then
				// passed through AES.encrypt, so each upload sends a new request number.
				final String url = "https://api.shop.example/store/store/headimage/update?req_no="+AES.encrypt((UUID.randomUUID().toString().replace("-", "")));
				log.i("url="+url);
				try {
					String result = Upload.upload(url, params, fileParams);
					log.i("result="+result);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						String code = jsonObject
								.get("code").toString();
						// "0000" posts the success message. Any other code, a JSON parse failure
						// or an IOException posts the failure message.
						if (code.equals("9999")) {
							handler.sendEmptyMessage(UPDATE_FAIL);//更新图片失败
						}else if(code.equals("0000")){
							Message msg = new Message();
							msg.what = UPDATE_SUCCESS;//更新图片成功
							msg.obj = bitmap;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(UPDATE_FAIL);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(UPDATE_FAIL);
					}
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(UPDATE_FAIL);
				}
			}
		}).start();

	}

	/**
	 * Measures each row at unspecified size and adds the dividers between rows, so the list is
	 * tall enough to show every row. For example, 3 rows of 120 px with 2 px dividers give 360 + 2
	 * × 2 = 364 px.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
        int totalHeight = 0;
        final int len = adapters.getCount(); //listAdapter.getCount()返回数据项的数目
        for (int i = 0; i < len; i++) {
            // A new row view is built for measuring only; it is passed no convertView, so views
            // already on screen are not reused.
            View listItem = adapters.getView(i, null, listView);
            listItem.measure(0, 0); //计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (adapters.getCount() - 1)); //listView.getDividerHeight()获取子项间分隔符占用的高度 //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
	@Override
	public void onSlide(View view, int status) {
		
	}
	@Override
	public void onDismiss(Object o) {
	}
	/**
	 * Positions follow the order of the showDialog buttons. The request codes match the camera (1)
	 * and gallery (0) branches of onActivityResult.
	 */
	@Override
	public void onItemClick(Object o, int position) {
		if (position == 0) {//拍照
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, 1);
		}else if (position == 1) {//从相册中选择
			Intent intent = new Intent(
					Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(
					Intent.createChooser(intent, "选择图片"), 0);
		}
	}
	/**
	 * Adapts list_operator to swipe rows. It reads the field on each call, so replacing the list
	 * in the operator-list response takes effect on the next notifyDataSetChanged.
	 */
	private class SlideAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		SlideAdapter()
		{
			super();
			mInflater = getLayoutInflater();
			
		}
		@Override
		public int getCount() {
			return list_operator.size();
		}

		@Override
		public Object getItem(int position) {
			return list_operator.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled row is always a SlideView built below, so the holder is taken from its
			// tag instead of searching the views again.
			SlideView slideView = (SlideView) convertView;
			final ViewHolder holder;
	        if (slideView == null) {
	            View itemView = mInflater.inflate(R.layout.itemview_operator_new, null);
	            slideView = new SlideView(Activity_updateinfo.this);
	            slideView.setContentView(itemView);
	            holder = new ViewHolder(slideView);
	            slideView.setOnSlideListener(Activity_updateinfo.this);
	            slideView.setTag(holder);
	        } else {
	            holder = (ViewHolder) slideView.getTag();
	        }
	        final Operator operator = list_operator.get(position);
	        // The operator keeps a reference to its current row, and shrink is called each time
	        // the row is bound to a new operator.
	        operator.slideView = slideView;
	        operator.slideView.shrink();

	        holder.phone.setText(operator.getLogin_phone());
	        state = operator.getStatus();
	        // Status "1" shows the open icon and any other value shows the closed icon.
	        holder.img_state.setImageResource(operator.getStatus().equals("1")? R.drawable.img_open : R.drawable.img_close);
	        holder.img_state.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The status to send is the opposite of the operator's current one ("1" sends
					// "0", anything else sends "1"). The lock response then reloads the list, so
					// the icon follows the server's value.
					state = operator.getStatus();
					if (state.equals("1")) {
						holder.img_state.setImageResource(R.drawable.img_open);
						state = "0";
					}else {
						holder.img_state.setImageResource(R.drawable.img_close);
						state = "1";
					}
					vd.show();
					new Task_lockoperator(Activity_updateinfo.this, Config.getLoginId(), Config.getLoginphone(), operator.getLogin_phone(), state);
				}
			});
	        holder.deleteHolder.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            	// The operator is removed from the local list at once, but the adapter is only
	            	// told when the delete response arrives. The position captured at bind time
	            	// picks the entry to remove.
	            	list_operator.remove(position);
	            	vd.show();
	            	new Task_deleteoperator(Activity_updateinfo.this, Config.getLoginId(), Config.getLoginphone(), operator.getLogin_phone());
	            }
	        });
			return slideView;
		}
	}

	/**
	 * Caches the phone label, delete button and status icon of one row, so each inflated row is
	 * searched for them only once.
	 */
	private static class ViewHolder {
		public TextView phone;
		public Button deleteHolder;
		public ImageView img_state;

        public ViewHolder(View view) {
            phone = (TextView)view.findViewById(R.id.itemview_yhk_phone);
            deleteHolder = (Button)view.findViewById(R.id.btn_delete);
            img_state = (ImageView)view.findViewById(R.id.itemView_default);
        }
    }

	/**
	 * Builds a new Store from the "store" map of the response and also assigns it to the store
	 * field. Any exception while reading, such as a ClassCastException from a value of another
	 * type, leaves a fresh empty Store instead.
	 */
	private Store getData(SJKResponse sjkResponse) {
		try {
			store = new Store();
			String province = (String) sjkResponse.getMap("store").get("province");
			String city = (String) sjkResponse.getMap("store").get("city");
			String area = (String) sjkResponse.getMap("store").get("area");
			String address = (String) sjkResponse.getMap("store").get("address");
			String img = (String) sjkResponse.getMap("store").get("img");
			String name = (String) sjkResponse.getMap("store").get("name");
			store.setAddress(address);
			store.setArea(area);
			store.setCity(city);
			store.setProvince(province);
			store.setCompany_name((String) sjkResponse.getMap("store").get("company_name"));
			store.setImg(img);
			store.setName(name);
			store.setPhone((String) sjkResponse.getMap("store").get("phone"));
			store.setContact((String) sjkResponse.getMap("store").get("contact"));
			store.setType((Integer) sjkResponse.getMap("store").get("type"));
		} catch (Exception e) {
			store = new Store();
		}
		return store;
	}
	/**
	 * 数据返回
	 */
	@Override
	public void onConnectionRecieveData(String InterFace,
			SJKResponse sjkResponse) {
		super.onConnectionRecieveData(InterFace, sjkResponse);
		log.i("response="+sjkResponse.getResponse());
		// Responses are routed by interface path. The store-info response must set store and
		// imgphotoString before SHOW_STOREINFO is posted, because the handler reads both.
		if (InterFace.equals("/store/info")) {
			store = getData(sjkResponse);
			imgphotoString = store.getImg();
			handler.sendEmptyMessage(SHOW_STOREINFO);
		}else if (InterFace.equals("/store/headimage/update")) {
			dialogs.dismiss();
			toast("更新头像成功");
		} else if (InterFace.equals("/store/operator/admin")) {// 返回管理员
			// The admin phone is set on the label directly; this response does not close the
			// loading dialog.
			adminphone = sjkResponse.getString("admin");
			tv_updateinfo_admin.setText(adminphone);
		}else if (InterFace.equals("/store/operator/list")) {// 返回获取操作员
			// The fastjson array is turned back into JSON text and parsed into Operator objects.
			// The result replaces list_operator instead of being merged into it.
			list_operator = JSONArray.parseArray(sjkResponse.getJsonArray().toJSONString(),Operator.class);
			handler.sendEmptyMessage(DEAL);
		}else if (InterFace.equals("/store/operator/del")) {// 删除操作员
			adapters.notifyDataSetChanged();
		}else if (InterFace.equals("/store/lockoperator")) {// 状态修改
			toast("状态更改成功");
			new Task_getoperator(this, Config.getLoginId());
		}else if (InterFace.equals("/app/share")) {
				//获取分享数据后弹出分享窗口
			lin_share_shop.setEnabled(true);
				// The share content comes under the key "connt"; it is handed with the title, link
				// and id to the share popup anchored at the bottom centre of the screen.
				String content = sjkResponse.getString("connt");
				String title = sjkResponse.getString("title");
				String url = sjkResponse.getString("url");
				String id = sjkResponse.getString("id");
				menuWindow = new PopupWindowForShare(Activity_updateinfo.this, content, title, url, id);
				menuWindow.showAtLocation((View) Activity_updateinfo.this.findViewById(R.id.lin_share_shop), Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
	@Override
	public void onConnectionError(String InterFace, SJKResponse sjkResponse) {
		super.onConnectionError(InterFace, sjkResponse);
		log.i("response error="+sjkResponse.getResponse());
		handler.sendEmptyMessage(TOAST);
	}

	/**
	 * Reports the result of a share opened by toShare as a short toast naming the platform, for
	 * success, error or cancel.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(context,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(context,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(context,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

}
