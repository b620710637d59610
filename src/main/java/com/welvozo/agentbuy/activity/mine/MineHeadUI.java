/*
 * Lets the user replace their avatar with a camera photo or a gallery pick. Request codes chain
 * the steps: 1 (camera) and 2 (gallery) both lead to startPhotoZoom, and its crop result comes
 * back as code 3, which calls setImage and then send. The crop always writes to the fixed cache
 * file at headImageUri_old, which setImage reads back. adImageBitmap carries the shrunk image from
 * setImage to send and its success callback, which updates the stored user, the IM profile and the
 * head view.
 */
package com.welvozo.agentbuy.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.core.ImageFrame.BaseImage;
import com.hzh.frame.ui.activity.BaseUI;
import com.hzh.frame.util.FileUtil;
import com.hzh.frame.util.Util;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.util.ImageUtil;
import com.welvozo.agentbuy.util.UriUtil;
import com.welvozo.comn.ComnConfig;
import com.welvozo.comn.model.User;
import com.welvozo.comn.tools.UserTools;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MineHeadUI extends BaseUI{
    private SimpleDraweeView head;
    /**
     * Requested crop aspect and output size in pixels; equal values give a square 610x610 result.
     */
    private int width=610;
    private int height=610;
    private Bitmap adImageBitmap;
    /**
     * File URI of UserHead.jpg in the image cache directory; every crop writes here and setImage
     * reads from here, so each upload takes its bytes from this one file.
     */
    private Uri headImageUri_old=Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/"+ ComnConfig.ImageFrameCacheDir+"/UserHead.jpg");
    /**
     * Content URI for the same file, built in openCamera; it is the camera output and, on API 24
     * and up, the crop input.
     */
    private Uri headImageUri_new;
    private static final String IMAGE_FILE_NAME = "/UserHead.jpg";
    @Override
    protected void onCreateBase() {
        setContentView(R.layout.ui_user_core_head);
        getTitleView().setContent("头像");
        head=findViewById(R.id.head);
        // Falls back to the default face image when the stored head URL cannot be loaded.
        BaseImage.getInstance().loadSetErrorImage(UserTools.getInstance().getUser().getHead(),head,R.mipmap.base_image_face);
    }
    public void openImage(View view){
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        this.startActivityForResult(intent,2);
    }
    public void openCamera(View view){
        // Same path as headImageUri_old, so camera, crop and upload share one file and each new
        // photo overwrites the previous one.
        File localFile = new File(Environment.getExternalStorageDirectory(),"/"+ComnConfig.ImageFrameCacheDir + IMAGE_FILE_NAME);
        if(!localFile.getParentFile().exists()) localFile.getParentFile().mkdirs();
        headImageUri_new= FileUtil.createFileProviderUri(localFile.getPath());
        Intent intent = new Intent();
        // Lets the camera app access the content URI it is asked to write to.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, headImageUri_new);
        this.startActivityForResult(intent,1);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode){
            case 1:
                if(resultCode==this.RESULT_OK){
                    // On API 24 and up the crop gets the content URI with a read grant; both lower
                    // branches pass the file URI.
                    if (Build.VERSION.SDK_INT >= 24) {
                        startPhotoZoom(headImageUri_new);
                    } else if(Build.VERSION.SDK_INT >= 19&&Build.VERSION.SDK_INT < 24){
                        startPhotoZoom(headImageUri_old);
                    }else {
                        startPhotoZoom(headImageUri_old);
                    }
                }
                break;
            case 2:
                if(resultCode==this.RESULT_OK){
                    startPhotoZoom(intent.getData());
                }
                break;
            case 3:
                // Only a non-null result intent counts as a finished crop; the image is then read
                // from the EXTRA_OUTPUT file, not from the intent.
                if(intent!=null){
                    setImage(headImageUri_old);
                }
                break;
        }
    }
    public void startPhotoZoom(Uri uri){
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri,"image/*");
        intent.putExtra("crop","true");
        intent.putExtra("aspectX",width);
        intent.putExtra("aspectY",height);
        intent.putExtra("scale",true);
        intent.putExtra("outputX",width);
        intent.putExtra("outputY",height);
        // The crop always writes to the file URI, whichever URI it was given as input.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,headImageUri_old);
        // With return-data false, the cropped bitmap is not put in the result intent, so the
        // output file is its only source.
        intent.putExtra("return-data",false);
        startActivityForResult(intent,3);
    }
    public void setImage(Uri mUri){
        adImageBitmap= BitmapFactory.decodeFile(UriUtil.getRealFilePath(this,mUri),getBitmapOption(1));
        // Passes the full-size bitmap through ImageUtil.zoom with 200 and decodes the returned
        // bytes, replacing the decoded original.
        adImageBitmap= ImageUtil.Bytes2Bimap(ImageUtil.zoom(adImageBitmap,200));//压缩图片
        send();
    }
    private BitmapFactory.Options getBitmapOption(int inSampleSize){
        // Requests a collection before each decode; inSampleSize 1 keeps full resolution, whereas
        // 2 would halve each side.
        System.gc();
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inPurgeable=true;
        options.inSampleSize=inSampleSize;
        return options;
    }
    public void send(){
        JSONObject param=new JSONObject();
        try {
            // The bitmap is converted to bytes once for the data and once for its length, so the
            // whole array is Base64 encoded into the "head" field.
            param.put("head"            , Base64.encodeToString(ImageUtil.Bitmap2Bytes(adImageBitmap),Base64.DEFAULT,ImageUtil.Bitmap2Bytes(adImageBitmap).length,Base64.DEFAULT));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseHttp.getInstance().write(this, 4021, param, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject resObject) {
                // Success needs result "1" at the top level and code "1" inside data; an inner
                // failure shows the server's msg instead.
                if("1".equals(resObject.optString("result"))){
                    JSONObject response= resObject.optJSONObject("data");
                    if("1".equals(response.optString("code"))){
                        // The server's returned path becomes the stored head URL; the IM profile
                        // uses the nickname unless it is empty or the "暂无" placeholder, then the
                        // username.
                        User user = UserTools.getInstance().getUser().setHead(response.optString("path"));
                        UserTools.getInstance().updUser(user);
                        UserTools.getInstance().setIMUserInfo((!Util.isEmpty(user.getNickName())&&!"暂无".equals(user.getNickName()))?user.getNickName():user.getUsername(),user.getHead());
                        head.setImageBitmap(adImageBitmap);
                        alert(response.optString("msg"));
                        // Tells listeners of this action that the "user" page changed, with flag
                        // 1.
                        Intent intent = new Intent("com.gangs.adbao.activity.CLIENTMAINCHANGEBR");
                        intent.putExtra("pageName","user");
                        intent.putExtra("flag", 1);
                        MineHeadUI.this.sendBroadcast(intent);
                    }else{
                        alert(response.optString("msg"));
                    }
                }else{
                    alert("上传失败");
                }
            }
            @Override
            public void onFail() {
                alert("上传失败");
            }
        });
    }
}
