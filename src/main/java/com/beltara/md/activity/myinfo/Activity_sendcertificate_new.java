/*
 * Collects a store's certification images and uploads them together in one multipart request. Four
 * slots (0–3) are filled by camera captures into fixed files, and the slot is chosen by `choose`;
 * a separate hygiene photo comes back as a camera thumbnail and is re-encoded as PNG bytes.
 * `onActivityResult` puts each image into `fileParams` under its form-field name and records the
 * slot in `set`, while the hygiene photo sets `flag`. The upload button needs all four slots plus
 * `flag`, posts on a background thread, and lets a main-thread Handler either re-enable the button
 * or move on to login.
 */
package com.beltara.md.activity.myinfo;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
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
import com.beltara.md.view.LoadingDialog;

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
 * 证件照
 */
public class Activity_sendcertificate_new extends BaseActivity implements AdapterView.OnItemClickListener{

	private GridView reg_Grid;
	private Activity_sendcertificate.regAdapter adapter;
	/**
	 * Slot indexes that have received an image; because a set drops duplicates, size 4 means each
	 * of slots 0–3 was filled at least once.
	 */
	private Set<Integer> set;
	private Button btn_sendphoto_ok;
	private ImageView img_photo1,img_photo2,img_photo3,img_photo4;
	/**
	 * Gallery-chosen bitmaps by slot; only the request-0 branch writes this array.
	 */
	private Bitmap imgList[] = new Bitmap[4];
	/**
	 * `choose` is the slot picked before launching the camera or gallery, and `onActivityResult`
	 * reads it back, so it must stay unchanged until the result arrives.
	 */
	private int choose ,upIndex = 0;
	private String resultString;
	/**
	 * Form-field name to image: store_img, id_img_pros, id_img_cons, business_img and hygiene_img;
	 * picking a slot again replaces its entry rather than adding one.
	 */
	private Map<String, FileItem> fileParams;
	private LoadingDialog dialog;
	/**
	 * Becomes true only after the hygiene photo has been decoded; the upload check requires it.
	 */
	private boolean flag;
	private LinearLayout lin_certificate_photo;
	private ImageView img_certificate;
	private String store_id;
	private LogUtil log;
	private Bitmap bitmap = null;
	/**
	 * Holds the hygiene bitmap so `onDestroy` can recycle it.
	 */
	private Bitmap bitmaps = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendcertificate_new);
		fileParams = new HashMap<String, FileItem>();
		log = LogUtil.getInstance();
		dialog = new LoadingDialog(context);
		dialog.setTitle("正在上传");
		// When the activity is started without extras, `getExtras()` returns null and this line
		// throws, so callers must pass `store_id`.
		store_id = getIntent().getExtras().getString("store_id");
		set = new HashSet<Integer>();
		// This activity is the click listener for every view registered here; `onClick` dispatches
		// on the view id.
		findViewById(R.id.lin_img1).setOnClickListener(this);
		findViewById(R.id.lin_img2).setOnClickListener(this);
		findViewById(R.id.lin_img3).setOnClickListener(this);
		findViewById(R.id.lin_img4).setOnClickListener(this);
		img_photo1 = (ImageView) findViewById(R.id.img_photo1);
		img_photo2 = (ImageView) findViewById(R.id.img_photo2);
		img_photo3 = (ImageView) findViewById(R.id.img_photo3);
		img_photo4 = (ImageView) findViewById(R.id.img_photo4);
		btn_sendphoto_ok = (Button) findViewById(R.id.btn_sendphoto_ok);
		btn_sendphoto_ok.setOnClickListener(this);
		findViewById(R.id.btn_regist3_back).setOnClickListener(this);
		findViewById(R.id.tv_regist3_back).setOnClickListener(this);
		reg_Grid = (GridView) findViewById(R.id.reg_Grid);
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
		case R.id.top_default_back:
		case R.id.btn_regist3_back:
		case R.id.tv_regist3_back:
			finish();
			break;
		case R.id.btn_sendphoto_ok://上传
			log.i("set.size="+set.size());
			log.i("flag="+flag);
			// Example: slots {0,1,2,3} with the hygiene photo taken leads to upload; slots
			// {0,1,3}, or all four without the hygiene photo, only shows the toast.
			if (set.size()>=4&&flag) {//如果都选择过图片
				dialog.show();
				log.i("fileParams="+fileParams.size());
				// The upload runs off the main thread, and its outcome goes back only as Handler
				// message 0 (failure) or 1 (success).
				new Thread(new Runnable() {
					public void run() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("store_id", store_id);
						// req_no is a random UUID with its dashes removed (32 hex characters),
						// encrypted with AES, so each request carries a new number.
						String url = "https://api.certshop.example/store/store/auth/complete?req_no="
								+AES.encrypt(UUID.randomUUID().toString().replace("-", ""));
						log.i("url="+url);
							try {
								resultString = Upload.upload(url, params, fileParams);
								log.i("result="+resultString);
								try {
									// Only "0000" counts as success; "9999", any other code and
									// unparsable JSON all send message 0.
									String code = new JSONObject(resultString).get("code").toString();
									if (code.equals("9999")) {//上传失败
										handler.sendEmptyMessage(0);
									}else if (code.equals("0000")) {
										handler.sendEmptyMessage(1);
									}else {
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
			}else {
				toast("请选择以上所有图片再上传");
			}
			break;
		case R.id.lin_img1://点了第一个图片
			// Each slot click sets `choose` first, because `doTakePhoto` builds the output file
			// name from it.
			choose = 0;
			doTakePhoto();
			break;
		case R.id.lin_img2:
			choose = 1;
			doTakePhoto();
			break;
		case R.id.lin_img3:
			choose = 2;
			doTakePhoto();
			break;
		case R.id.lin_img4:
			choose = 3;
			doTakePhoto();
			break;
		case R.id.lin_certificate_photo:
		case R.id.img_certificate://门店照片：相机送回缩略图
			// Request 2 passes no EXTRA_OUTPUT, so the camera returns a small thumbnail in the
			// "data" extra.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 2);
			break;
		default:
			break;
		}
	}

	/**
	 * Created during activity construction on the main thread, so `handleMessage` runs there and
	 * may touch views.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				toast("图片上传失败");
				dialog.dismiss();
				btn_sendphoto_ok.setEnabled(true);
				break;
			case 1:
				btn_sendphoto_ok.setEnabled(true);
				dialog.dismiss();
				toast(getString(R.string.upload_success));
				// Both branches open `Activity_login`; `store_id` is saved as the login id only
				// when a login step is set.
				if (Config.getLoginstep()!=null) {
					Intent intent = new Intent(Activity_sendcertificate_new.this,Activity_login.class);
					Config.setLoginId(store_id);
					startActivity(intent);
				}else {
					Intent intent = new Intent(Activity_sendcertificate_new.this,Activity_login.class);
					startActivity(intent);
				}
				//注册信息上传成功后 要finish掉所有注册过程的界面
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
	 * 选择照片
	 */
	String photoPath;
	/**
	 * Offers the gallery (request 0) or the camera through `doTakePhoto` (request 1).
	 */
	private void camera(){
		final CharSequence[] items = { "相册", "相机" };  
        AlertDialog dlg = new AlertDialog.Builder(this).setTitle("选择图片来源")  
                .setItems(items, new DialogInterface.OnClickListener() {  
                    @Override  
                    public void onClick(DialogInterface dialog, int item) {  
                        if (item == 0) {// 相册
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							intent.setType("image/*");
							startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
                        } else {// 相机  
                        	doTakePhoto();
                        }  
                    }  
                }).create();  
        dlg.show(); 
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	Bitmap bmp;
    	// Cancelled results are ignored, so that slot stays unfilled and the upload check keeps
    	// failing.
    	if (resultCode == RESULT_OK) {
    		if (requestCode==0) {//相册
		    		Uri uri = data.getData();
    				ContentResolver cr = this.getContentResolver();
    				try {
						// The picked image is decoded, shrunk by `Util.compressImage`, then
						// re-encoded as PNG bytes under a random file name.
						Bitmap bitmap = Util.compressImage(BitmapFactory.decodeStream(cr.openInputStream(uri)));
						
						imgList[choose] = bitmap;
						String fileName = UUID.randomUUID().toString()+".png";
						ByteArrayOutputStream baos = new ByteArrayOutputStream();  
				        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
					    FileItem store_img = new FileItem(fileName,baos.toByteArray());
						//选择哪个就上传哪个图片
						if (choose==0) {
		    				fileParams.put("store_img", store_img);
		    			}else if(choose==1){
		    				fileParams.put("id_img_pros", store_img);
		    			}else if(choose==2){
		    				fileParams.put("id_img_cons", store_img);
		    			}else if(choose==3){
		    				fileParams.put("business_img", store_img);
		    			}
						
						//记录笔选择了第几个图片
						set.add(choose);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
    				adapter.notifyDataSetChanged();
			}
    		if (requestCode==1) {//照相
    			try {
    				// The camera wrote the full image to the file named by `doTakePhoto`, so each
    				// branch reads blueberryN.png for slot N instead of using the returned Intent.
    				if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)){
    					if (choose==0){//第一个
    						photoPath = "/sdcard/sjk_photo/blueberry0.png";
    						FileItem store_img = new FileItem(photoPath);
    	    				fileParams.put("store_img", store_img);
    	    				
    	    				if (photoPath==null||photoPath.equals("")) {
    							return ;
    						}
    	    				Util.readPictureDegree(photoPath);
    	    				bmp = BitmapFactory.decodeFile(photoPath);
    	    				img_photo1.setImageBitmap(bmp);
						}else if (choose==1) {//第二个
							 photoPath = "/sdcard/sjk_photo/blueberry1.png";
	    	    			FileItem store_img = new FileItem(photoPath);
		    				fileParams.put("id_img_pros", store_img);
		    				
		    				if (photoPath==null||photoPath.equals("")) {
								return ;
							}
		    				Util.readPictureDegree(photoPath);
		    				bmp = BitmapFactory.decodeFile(photoPath);
		    				img_photo2.setImageBitmap(bmp);
						}else if (choose==2) {//第三个
							 photoPath = "/sdcard/sjk_photo/blueberry2.png";
	    	    			FileItem store_img = new FileItem(photoPath);
		    				fileParams.put("id_img_cons", store_img);
		    				if (photoPath==null||photoPath.equals("")) {
								return ;
							}
		    				Util.readPictureDegree(photoPath);
		    				bmp = BitmapFactory.decodeFile(photoPath);
		    				img_photo3.setImageBitmap(bmp);
						}else if (choose==3) {//第四个
							 photoPath = "/sdcard/sjk_photo/blueberry3.png";
	    	    			FileItem store_img = new FileItem(photoPath);
		    				fileParams.put("business_img", store_img);
		    				if (photoPath==null||photoPath.equals("")) {
								return ;
							}
		    				Util.readPictureDegree(photoPath);
		    				bmp = BitmapFactory.decodeFile(photoPath);
		    				img_photo4.setImageBitmap(bmp);
						}
    					
					}else {
						toast("无sd卡");
					}
   
					// This runs after either branch, including the no-SD-card toast, and is
					// skipped only if an exception was thrown above.
					set.add(choose);//记录一下从哪里弄一个照片
				} catch (Exception e) {
					e.printStackTrace();
				}
    			}
			
			// Takes the thumbnail from the "data" extra; when the camera returns no Uri, the
			// bitmap is inserted into MediaStore to obtain one, then decoded back from it.
			if (requestCode==2) {
	    		Uri uri = data.getData();
	    		Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				uri = data.getData();
				if (uri == null) {
					String url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
					uri = Uri.parse(url);
				}
				
				ContentResolver cr = this.getContentResolver();
				try {
					bitmaps = BitmapFactory.decodeStream(cr.openInputStream(uri));
					
					img_certificate.setImageBitmap(bitmaps);
					// `flag` is set as soon as the decode works, before the PNG bytes are stored
					// under hygiene_img.
					flag = true;
					String fileName = UUID.randomUUID().toString()+".png";
					ByteArrayOutputStream baos = new ByteArrayOutputStream();  
					bitmaps.compress(Bitmap.CompressFormat.PNG, 100, baos);
					FileItem store_img = new FileItem(fileName,baos.toByteArray());
					fileParams.put("hygiene_img", store_img);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
    	}
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the bitmaps still held in fields, and nulls them so they are not recycled
		// twice.
		if (bitmap!=null&&!bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		if (bitmaps!=null&&!bitmaps.isRecycled()) {
			bitmaps.recycle();
			bitmaps = null;
		}
		System.gc();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back leaves this screen for `Activity_firstlogin` instead of the previous activity.
		startActivity(new Intent(context, Activity_firstlogin.class));
		finish();
	}

	private void doTakePhoto(){
		// Creates the sjk_photo folder under external storage if it is missing, so the camera has
		// somewhere to write.
		String imgpath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/sjk_photo/";
		File imgDir = new File(imgpath);
		if (!imgDir.exists()) {
			imgDir.mkdirs();
		}
		Intent intent = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);
		 if (choose==0) {//第一个
			 photoPath = imgpath+"blueberry"+"0"+".png";
		}else if (choose==1) {//第二个
			 photoPath = imgpath+"blueberry"+"1"+".png";
		}else if (choose==2) {//第三个
			 photoPath = imgpath+"blueberry"+"2"+".png";
		}else if (choose==3) {//第四个
			 photoPath = imgpath+"blueberry"+"3"+".png";
		}
		
		 // Saves the chosen output path in the private "photopath" preferences.
		 SharedPreferences shared = getSharedPreferences("photopath", MODE_PRIVATE);
		 
		 SharedPreferences.Editor editor = shared.edit();
		 editor.putString("photopath", photoPath);
		 editor.commit();
		 
		 
		 File file = new File(photoPath);
		 Uri imageUri = Uri.fromFile(file);// 获取文件的Uri
		 // With EXTRA_OUTPUT the camera writes the full-size image to this file, and the returned
		 // Intent may carry no data, which is why request 1 reads from the file.
		 intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);// 告诉相机拍摄完毕输出图片到指定的Uri
		 startActivityForResult(intent, 1);
	}
}
