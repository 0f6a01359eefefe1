/*
 * Collects four photos in a grid plus one separate certificate photo, each from the camera or the
 * gallery, and uploads them with the store id as one multipart request. A grid click sets choose
 * to slot 0-3 and a certificate click sets it to -1. The request code then picks the
 * onActivityResult branch that decodes and compresses the image and stores it as a PNG FileItem in
 * fileParams under a fixed field name. set and flag record which images exist, and the upload
 * proceeds only when all four grid slots and the certificate are filled. A worker thread posts the
 * server outcome to handler, which updates the UI and opens the login screen on success.
 */
package com.beltara.md.activity.myinfo;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.beltara.md.bean.FileItem;
import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.utils.AES;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.Upload;
import com.beltara.md.utils.Util;
import com.beltara.md.view.AlertView;
import com.beltara.md.view.LoadingDialog;
import com.beltara.md.view.OnItemClickListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图片类
 * 
 */
public class Activity_sendcertificate extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private Bitmap bitmap;

	private regAdapter adapter;
	/**
	 * GridView 显示上传过的图片
	 */
	private GridView reg_Grid;
	/**
	 * 该图片组显示4张图片，由用户自己上传
	 */
	private Bitmap[] imgList = new Bitmap[4];

	private static final int PHOTO_REQUEST_CUT = 6;// 裁剪

	private static final int PHOTO_REQUEST_CUT2 = 7;// 裁剪

	private int upIndex = 0;

	/**
	 * 上传 照片
	 */
	private Button btn_sendphoto_ok;
	/** 上传图片结束后，获取返回json的String */
	private String resultString;

	private LogUtil log;

	private Bitmap bitmaps = null;

	/**
	 * Multipart file parts keyed by server field name; picking the same slot again replaces its
	 * entry, so the map holds at most five parts: id_img_pros, id_img_cons, business_img,
	 * hygiene_img and store_img.
	 */
	private Map<String, FileItem> fileParams = new HashMap<String, FileItem>();

	/**
	 * 标记 用户需要填写的图片是否填写完整
	 */
	private Set<Integer> set;

	/**
	 * 获取上一个页面传过来的id
	 */
	private String store_id;
	/**
	 * 标记用户需要选择图片上传
	 */
	private int choose;

	private ImageView img_certificate;
	private LinearLayout lin_certificate_photo;
	/**
	 * Becomes true once a certificate image has been decoded through request 2 or 3; nothing here
	 * resets it, so it stays true for the life of the activity.
	 */
	private boolean flag;
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendcertificate);
		log = LogUtil.getInstance();
		dialog = new LoadingDialog(context);
		dialog.setTitle("正在上传");
		Intent intent = getIntent();
		// Precondition: the starting intent must carry extras containing store_id; getExtras()
		// returns null when there are none, and this line would then throw.
		store_id = intent.getExtras().getString("store_id");
		set = new HashSet<Integer>();

		reg_Grid = (GridView) findViewById(R.id.reg_Grid);
		adapter = new regAdapter();
		reg_Grid.setAdapter(adapter);
		// 按钮的点击事件
		btn_sendphoto_ok = (Button) findViewById(R.id.btn_sendphoto_ok);
		btn_sendphoto_ok.setOnClickListener(this);// 上传图片
		findViewById(R.id.btn_regist3_back).setOnClickListener(this);
		findViewById(R.id.tv_regist3_back).setOnClickListener(this);

		// Grid clicks go to onItemClick, which records the clicked slot in choose before the
		// source picker opens.
		reg_Grid.setOnItemClickListener(this);
		lin_certificate_photo = (LinearLayout) findViewById(R.id.lin_certificate_photo);
		lin_certificate_photo.setOnClickListener(this);
		img_certificate = (ImageView) findViewById(R.id.img_certificate);
		img_certificate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_regist3_back:
		case R.id.tv_regist3_back:
			finish();
			break;
		case R.id.img_certificate:
			showDialog();
			break;
		case R.id.btn_sendphoto_ok:
			log.i("set.size=" + set.size());
			log.i("flag=" + flag);
			// set holds distinct slot indices, so size 4 means slots 0-3 are all filled; for
			// example, picking slot 1 twice and slots 0 and 3 once leaves size 3 and shows the
			// toast.
			if (set.size() < 4 || flag == false) {
				toast("请选择以上所有图片再上传");
				break;
			}
			dialog.show();
			log.i("fileParams=" + fileParams.size());

			// The network upload runs off the main thread; its result comes back only as a message
			// to handler, because views may be touched only on the UI thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("store_id", store_id);
					// A random UUID has 36 characters; removing its 4 hyphens leaves a
					// 32-character request number, which is sent through AES.encrypt as the req_no
					// query parameter.
					String req_no = UUID.randomUUID().toString().replace("-", "");
					String url = "https://api.shop.example/store/store/auth/complete?req_no="
							+ AES.encrypt(req_no);
					log.i("url=" + url);
					try {
						// resultString is a field written from this worker thread; the only later
						// read is in this run method.
						resultString = Upload
								.upload(url, params, fileParams);
						log.i("result=" + resultString);
						// 判断返回值
						try {
							// A non-JSON body or a missing code key throws JSONException, which is
							// reported as a failure below.
							JSONObject json = new JSONObject(resultString);
							String code = json.get("code").toString();
							// "0000" is success; "9999", any other code, or an IO or JSON exception
							// is a failure.
							if (code.equals("9999")) {
								// 错误
								handler.sendEmptyMessage(0);
							} else if (code.equals("0000")) {
								// 成功
								handler.sendEmptyMessage(1);
							} else {
								handler.sendEmptyMessage(0);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(0);
						}
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				}
			}).start();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示照片选择类型
	 */
	public void showDialog() {
		// Certificate picker: position 0 takes a photo into blueberry4.png with request code 2,
		// and position 1 opens the gallery with request code 3; both results land in the
		// certificate branches of onActivityResult.
		new AlertView("选择门店照片", null, "取消", null, new String[] { "拍照",
				"从相册中选择" }, this, AlertView.Style.ActionSheet, new OnItemClickListener() {

			@Override
			public void onItemClick(Object o, int position) {
				if (position == 0) {
					// doTakePhoto1 checks for -1 to build the certificate file path, so this must
					// be set before that call.
					choose = -1;
					doTakePhoto1();
				} else if (position == 1) {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("image/*");
					startActivityForResult(Intent.createChooser(intent,
							"选择图片"), 3);
				}

			}
		}).show();
	}

	/**
	 * 相册、照相机
	 * 
	 */
	private void camera() {

		// Grid-slot picker: index 0 opens the gallery with request code 0 and index 1 the camera
		// via doTakePhoto with request code 1; choose already holds the slot set by onItemClick.
		CharSequence[] items = { "相册", "相机" };
		new AlertDialog.Builder(this).setTitle("选择图片来源")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {// 相册
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							intent.setType("image/*");
							startActivityForResult(Intent.createChooser(
									intent, "选择图片"), 0);
						} else {
							doTakePhoto();
						}
					}
				}).create().show();
	}

	/**
	 * 成功 图片上传 处理
	 */
	Handler handler = new Handler() {
		// The handler is built with the no-argument constructor while the activity is created on
		// the main thread, so messages from the upload thread are handled on the UI thread; what 0
		// means failure and 1 success.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 图片上传失败
				toast("图片上传失败");
				dialog.dismiss();
				btn_sendphoto_ok.setEnabled(true);
				break;
			case 1: // 图片上传成功，跳转页面
				btn_sendphoto_ok.setEnabled(true);
				dialog.dismiss();
				toast(getString(R.string.upload_success));
				// Both branches open the login screen; only when a login step is recorded is
				// store_id first saved as the login id.
				if (Config.getLoginstep() != null) {
					Intent mintent = new Intent(Activity_sendcertificate.this,
							Activity_login.class);
					Config.setLoginId(store_id);
					startActivity(mintent);
				} else {
					Intent mintent = new Intent(Activity_sendcertificate.this,
							Activity_login.class);
					startActivity(mintent);
				}
				// 将其他的activity出栈
				for (int i = 0; i < Config.task.size(); i++) {
					Config.task.get(i).finish();
				}
				finish();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * File the camera was told to write; doTakePhoto and doTakePhoto1 set it, and the request 1
	 * branch checks it is non-empty as a sign that a capture was started.
	 */
	String photoPath = null;

	/**
	 * 返回后 进行响应的处理
	 * 
	 * **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 图片处理返回的图片
		Bitmap bmp = null;
		log.i("requestcode=" + requestCode);
		// Cancelled or failed picks are ignored entirely, and super.onActivityResult at the end is
		// also skipped for them.
		if (resultCode == RESULT_OK) {
			// 相册
			if (requestCode == 0) {
				// Gallery pick for grid slot choose: the image is decoded, passed through
				// Util.compressImage, shown via imgList and re-encoded as a PNG at quality 100
				// under a random UUID file name.
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try {
					bmp = BitmapFactory.decodeStream(cr.openInputStream(uri));
					bmp = Util.compressImage(bmp);

					imgList[choose] = bmp;
					String fileName = UUID.randomUUID().toString() + ".png";
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);

					FileItem store_img = new FileItem(fileName,
							baos.toByteArray());

					// Slot-to-field mapping: 0 is id_img_pros, 1 id_img_cons, 2 business_img and 3
					// hygiene_img; the camera branch below repeats the same mapping.
					if (choose == 0) {
						fileParams.put("id_img_pros", store_img);
					} else if (choose == 1) {
						fileParams.put("id_img_cons", store_img);
					} else if (choose == 2) {
						fileParams.put("business_img", store_img);
					} else if (choose == 3) {
						fileParams.put("hygiene_img", store_img);
					}
					// Only FileNotFoundException is caught here, so when the stream cannot be
					// opened the slot is not added to set.
					set.add(choose);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				adapter.notifyDataSetChanged();
			}
			// 拍照
			if (requestCode == 1) {
				try {
					// Camera result for a grid slot; the path is rebuilt from choose and matches
					// the file doTakePhoto asked the camera to write, so slot 2 reads
					// sjk_photo/blueberry2.png.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						if (photoPath != null && !photoPath.equals("")) {
							if (choose == 0) {
								photoPath = Environment.getExternalStorageDirectory() + "/sjk_photo/blueberry0.png";
								bmp = Util.compressImage(BitmapFactory.decodeFile(photoPath));
								String fileName = UUID.randomUUID().toString()
										+ ".png";
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								bmp.compress(Bitmap.CompressFormat.PNG, 100,
										baos);
								FileItem store_img = new FileItem(fileName,
										baos.toByteArray());
								fileParams.put("id_img_pros", store_img);
							} else if (choose == 1) {
								photoPath = Environment.getExternalStorageDirectory() + "/sjk_photo/blueberry1.png";
								bmp = Util.compressImage(BitmapFactory.decodeFile(photoPath));
								String fileName = UUID.randomUUID().toString()
										+ ".png";
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								bmp.compress(Bitmap.CompressFormat.PNG, 100,
										baos);
								FileItem store_img = new FileItem(fileName,
										baos.toByteArray());
								fileParams.put("id_img_cons", store_img);
							} else if (choose == 2) {
								photoPath = Environment.getExternalStorageDirectory() + "/sjk_photo/blueberry2.png";
								bmp = Util.compressImage(BitmapFactory.decodeFile(photoPath));
								String fileName = UUID.randomUUID().toString()
										+ ".png";
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								bmp.compress(Bitmap.CompressFormat.PNG, 100,
										baos);
								FileItem store_img = new FileItem(fileName,
										baos.toByteArray());
								fileParams.put("business_img", store_img);
							} else if (choose == 3) {
								photoPath = Environment.getExternalStorageDirectory() + "/sjk_photo/blueberry3.png";
								bmp = Util.compressImage(BitmapFactory.decodeFile(photoPath));
								String fileName = UUID.randomUUID().toString()
										+ ".png";
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								bmp.compress(Bitmap.CompressFormat.PNG, 100,
										baos);
								FileItem store_img = new FileItem(fileName,
										baos.toByteArray());
								fileParams.put("hygiene_img", store_img);
							}
							imgList[choose] = bmp;
							adapter.notifyDataSetChanged();
							set.add(choose);
						} else {
							return;
						}
					} else {
						toast("无sd卡");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Certificate photo from doTakePhoto1, or from openCamera, which shares request code
			// 2; it is always read from blueberry4.png and stored as store_img, and flag then
			// marks the certificate as present.
			if (requestCode == 2) {
				photoPath = Environment.getExternalStorageDirectory() + "/sjk_photo/blueberry4.png";
				File file = new File(photoPath);
				try {
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						if (photoPath != null && !photoPath.equals("")) {
							photoPath = Environment.getExternalStorageDirectory() + "/sjk_photo/blueberry4.png";
							bmp = Util.compressImage(BitmapFactory.decodeFile(photoPath));
							String fileName = UUID.randomUUID().toString()
									+ ".png";
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
							FileItem store_img = new FileItem(fileName,
									baos.toByteArray());
							fileParams.put("store_img", store_img);
							img_certificate.setImageBitmap(bmp);
	
							flag = true;
						} else {
							return;
						}
					} else {
						toast("无sd卡");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Certificate picked from the gallery; it replaces any earlier store_img part and sets
			// flag the same way as request 2.
			if (requestCode == 3) {
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try {
					bmp = Util.compressImage(BitmapFactory.decodeStream(cr
							.openInputStream(uri)));

					String fileName = UUID.randomUUID().toString() + ".png";
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);

					FileItem store_img = new FileItem(fileName,
							baos.toByteArray());

					fileParams.put("store_img", store_img);
					img_certificate.setImageBitmap(bmp);
					flag = true;

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Grid position 0-3 becomes the slot that the next grid result in onActivityResult writes
		// into.
		this.choose = position;
		camera();

	}

	/**
	 * 打开相机拍照的Activity
	 * 
	 * **/
	private void openCamera() {
		// Starts a capture with request code 2 and no output file, so its result goes through the
		// certificate branch that reads blueberry4.png.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		startActivityForResult(intent, 2);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the native memory of these two bitmap fields if they are still held;
		// System.gc() afterwards only requests a collection.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		if (bitmaps != null && !bitmaps.isRecycled()) {
			bitmaps.recycle();
			bitmaps = null;
		}
		System.gc();
	}

	@Override
	public void onBackPressed() {
		// Besides the default back handling, this opens Activity_firstlogin and finishes this
		// screen.
		super.onBackPressed();
		startActivity(new Intent(context, Activity_firstlogin.class));
		finish();
	}

	/**
	 * 拍照，照片按所选位置保存到 sjk_photo 目录
	 */
	private void doTakePhoto() {
		String imgpath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/sjk_photo/";
		File imgDir = new File(imgpath);
		// mkdirs creates the whole sjk_photo directory path so the camera app has a place to write
		// the file.
		if (!imgDir.exists()) {
			imgDir.mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Each grid slot gets its own file name, so slot 3 writes blueberry3.png; in the shown
		// code only grid clicks reach this method, through camera().
		if (choose == 0) {
			photoPath = imgpath + "blueberry0.png";
		} else if (choose == 1) {
			photoPath = imgpath + "blueberry1.png";
		} else if (choose == 2) {
			photoPath = imgpath + "blueberry2.png";
		} else if (choose == 3) {
			photoPath = imgpath + "blueberry3.png";
		} else if (choose == -1) {
			photoPath = imgpath + "blueberry4.png";
		}
		File file = new File(photoPath);
		Uri imageUri = Uri.fromFile(file);
		// EXTRA_OUTPUT makes the camera write the image to this file, and onActivityResult later
		// decodes it by path rather than from the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, 1);
	}

	/**
	 * 拍摄门店照片
	 */
	private void doTakePhoto1() {
		String imgpath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/sjk_photo/";
		File imgDir = new File(imgpath);
		if (!imgDir.exists()) {
			imgDir.mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// choose is -1 whenever showDialog calls this method, so photoPath points at
		// blueberry4.png before the File is built.
		if (choose == -1) {
			photoPath = imgpath + "blueberry4.png";
		}
		File file = new File(photoPath);
		Uri imageUri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, 2);
	}

	/**
	 * 该适配器用于显示图片
	 * 
	 */
	class regAdapter extends BaseAdapter {
		/**
		 * 未选择图片时显示的默认图片
		 */
		private int[] dRes = new int[] { R.drawable.input_file_01,
				R.drawable.input_file_02, R.drawable.input_file_03,
				R.drawable.input_file_04

		};

		@Override
		public int getCount() {
			// Fixed at four cells, matching the length of imgList and dRes.
			return 4;
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.itemview_photo, null);
			ImageView im = (ImageView) view.findViewById(R.id.img_photo);
			// 设置图片大小的
			// 获得图片大小
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			float density = dm.density;
			// Each cell is 100 dp square; for example, density 2.0 gives 200 px per side.
			int allWidth = (int) (100 * density);
			// AbsListView.LayoutParams is used because the returned ImageView is itself the
			// GridView cell.
			im.setLayoutParams(new AbsListView.LayoutParams(allWidth, allWidth));
			// A slot without a chosen bitmap shows its placeholder drawable from dRes at the same
			// index.
			if (imgList[position] == null) {
				im.setImageDrawable(res.getDrawable(dRes[position]));
			} else {// 将存在的几张图片填充到适配器中取代预览图片
				im.setImageBitmap(imgList[position]);
			}
			return im;
		}
	}

	private String dateTime;

}
