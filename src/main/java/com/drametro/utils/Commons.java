/*
 * Collects helpers the app shares: device and screen details, string and boolean settings in the
 * "drametro_preferences" SharedPreferences file, Base64 and stream conversion, a confirm-to-exit
 * dialog, HTML wrapping for message text, downscaled bitmap loading and a small download cache.
 * The cache methods work as a pair: downTempFile checks the folder with existFolder, names the
 * file with urlToFileName under Constants.MSMK_CACHE_PATH and writes it, and checkPicPath later
 * applies the same mapping to find that file. Methods that read LocalVariable or system services
 * go through mContext, so they need the constructor that takes a context.
 */
package com.drametro.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.widget.Toast;

import com.drametro.DrametroApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Commons {
    /**
     * Stays null after the no-argument constructor, and then getDeviceIMEI, getScreenSize and
     * getPhoneNum throw NullPointerException.
     */
    private Context mContext = null;
    /**
     * Rebuilt by each method that uses it, so no state carries over between calls.
     */
    private LocalVariable lv = null;

    public Commons(Context _context) {
        this.mContext = _context;
    }

    public Commons() {
    }

    public void delPic() {
        this.lv = new LocalVariable(this.mContext);
        String path = this.lv.getPicPath();
        // An empty stored path means there is no picture to delete; the result of delete is
        // ignored, so a missing file passes silently.
        if (!"".equals(path)) {
            File file = new File(path);
            if (file != null) {
                file.delete();
            }
        }
    }

    public String getDeviceIMEI() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        return imei;
    }

    //主版本
    public String getSysVer() {
        String sysver = android.os.Build.VERSION.RELEASE;
        // Keeps the text before the last dot, e.g. "4.4.2" gives "4.4". A release string with no
        // dot, e.g. "15", is kept whole.
        sysver = sysver.substring(0, sysver.contains(".") ? sysver.lastIndexOf(".") : sysver.length());
        return sysver;
    }

    public String getScreenSize() {

        // mContext must be an Activity or the cast throws ClassCastException; a display 1080 wide
        // and 1920 high yields "h:1920 w:1080".
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        String sSize = "";
        sSize = "h:" + display.getHeight();
        sSize = sSize + " w:" + display.getWidth();
        return sSize;
    }

    public String getPhoneNum() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String pnum = tm.getLine1Number();
        return pnum;
    }

    public ArrayList<String> getCommonWords() {
        ArrayList<String> arrList = null;
        String arr;
        lv = new LocalVariable(this.mContext);
        arr = lv.getCommonWords();
        // Returns null, not an empty list, when nothing is stored, so callers must check for null.
        // The stored text is split on commas, and split drops trailing empty pieces: "hi,ok,"
        // gives ["hi", "ok"].
        if (!"".equals(arr)) {
            arrList = new ArrayList<String>();
            String[] arrs = arr.split(",");
            for (String temp : arrs) {
                arrList.add(temp);
            }
            return arrList;
        }

        return arrList;
    }

    /**
     * All four preference helpers use the same private file, so a key saved here is read back by
     * getStrSP. commit writes synchronously before returning, and a missing key reads back as ""
     * or false.
     */
    public void saveStrSP(Context context, String SPKey, String SPValue) {
        SharedPreferences sp = context.getSharedPreferences(
                "drametro_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SPKey, SPValue);
        editor.commit();
    }

    /*
	 * 读取一个String类型的键值
	 * */
    public String getStrSP(Context context, String SPKey) {
        SharedPreferences sp = context.getSharedPreferences(
                "drametro_preferences", Context.MODE_PRIVATE);
        return sp.getString(SPKey, "");
    }

    /*
	 * 保存一个Boolean类型的键值
	 * */
    public void saveBoolSP(Context context, String SPKey, Boolean SPValue) {
        SharedPreferences sp = context.getSharedPreferences(
                "drametro_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SPKey, SPValue);
        editor.commit();
    }

    /*
     * 读取一个Boolean类型的键值
     * */
    public Boolean getBoolSP(Context context, String SPKey) {
        SharedPreferences sp = context.getSharedPreferences(
                "drametro_preferences", Context.MODE_PRIVATE);
        return sp.getBoolean(SPKey, false);
    }

    public boolean checkNetState(Activity act) {
        /* 检测网络是否可用 */
        ConnectivityManager mConnectivity = (ConnectivityManager) act
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        // Returns false and shows a long toast when there is no active network or background data
        // is turned off; otherwise a non-null NetworkInfo is enough for true.
        if (info == null || !mConnectivity.getBackgroundDataSetting()) {
            Toast.makeText(act, "未发现可用网络，无法继续操作", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }


    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes as JPEG at quality 70, so any alpha channel is lost and the bytes differ from
        // the source image.
        bm.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        return baos.toByteArray();
    }

    public String toBase64(String _str) {

        // Both directions use the platform default charset for the bytes, so text survives the
        // round trip only when that charset can encode it.
        byte[] result = Base64.encode(_str.getBytes());
        String temp = new String(result);
        return temp;
    }

    public String Base64ToStr(String _str) {

        byte[] result = Base64.decode(_str);
        String temp = new String(result);
        return temp;
    }


    /**
     * Copies in 1024-byte chunks until read returns -1. The input stream is closed in the finally
     * block even when a read throws, and the exception then reaches the caller.
     */
    public byte[] readStream(InputStream inputStream) throws Exception {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                bout.write(buffer, 0, len);
            }
            bout.close();
        } finally {
            inputStream.close();
        }

        return bout.toByteArray();
    }


    //退出系统
    public void ExitSys(Context context) {
        // The confirm action builds LocalVariable from mContext, not from the context argument, so
        // this instance needs a context of its own.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("系统提示");
        builder.setMessage("确定退出系统？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //清空用户的登陆设置
                lv = new LocalVariable(mContext);
                // With auto-login on, the stored login and class fields are kept; otherwise each
                // is set to "" before DrametroApplication exits the app.
                if (!lv.getAutoLogin()) {
                    //清空login键
                    lv.setHvLogin("");
                    lv.setCid("");
                    lv.setSid("");
                    lv.setSName("");
                    lv.setSClass("");
                    lv.setUserName("");
                    lv.setLoginPWD("");
                    //暂时不清空记住帐号，和开机自动登陆
                }
                DrametroApplication.getInstance().exit();
            }
        });
        // The cancel listener is empty, so the dialog just closes.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }


    /**
     * Returns null when the stream is null or any read fails, and closes the stream in both cases;
     * reads go through a 1000-byte buffer.
     */
    public static byte[] getBytes(InputStream stream) {
        byte dataBytes[] = null;
        if (stream != null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
                byte[] b = new byte[1000];
                int n;
                while ((n = stream.read(b)) != -1) {
                    out.write(b, 0, n);
                }
                stream.close();
                out.close();
                dataBytes = out.toByteArray();

            } catch (IOException e) {
                try {
                    stream.close();
                } catch (IOException e1) {
                }
            }
        }
        return dataBytes;
    }

    /**
     * Percent is escaped first, because escaping it later would turn the "%23" and "%27" just
     * produced into "%2523" and "%2527". For example "50% #1" becomes "50%25 %231". An empty title
     * puts only the escaped text in the body; any other title is shown big and bold above it,
     * followed by two line breaks.
     */
    public String getRealHtml(String str, String title) {
        //准备显示短信正文
        //需要先对引号，百分号，井号进行转义
        String html = str.replaceAll("%", "%25").replaceAll("#", "%23")
                .replaceAll("'", "%27");
        if ("".equals(title)) {
            html = "<!DOCTYPE html PUBLIC -//W3C//DTD XHTML 1.0 Transitional//EN"
                    + "http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd"
                    + "><html xmlns=http://www.w3.org/1999/xhtml><head>"
                    + "<meta http-equiv=Content-Type content=text/html; charset=utf-8/>"
                    + "<body bgcolor=\"#f6f6f6\">"
                    + html
                    + "</body></html>";
        } else {
            html = "<!DOCTYPE html PUBLIC -//W3C//DTD XHTML 1.0 Transitional//EN"
                    + "http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd"
                    + "><html xmlns=http://www.w3.org/1999/xhtml><head>"
                    + "<meta http-equiv=Content-Type content=text/html; charset=utf-8/>"
                    + "<body bgcolor=\"#f6f6f6\">"
                    + "<big><b>" + title + "</b></big><br><br>"
                    + html
                    + "</body></html>";
        }

        return html;
    }

    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, only reads the size, and the
     * second decodes with inSampleSize set to the longer side divided by 800, truncated. The b
     * argument is overwritten, and null comes back when decoding fails or memory runs out.
     */
    public Bitmap loadPicOpt(String _path, Bitmap b) {
        try {
            // Decode image size
            b = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(_path, options);

                options.inJustDecodeBounds = false;
                // A 3000 by 2000 image gives 3000 / 800 = 3.75, truncated to 3; an image no larger
                // than 800 on its longer side keeps 1.
                int be = 1;
                if (options.outWidth > options.outHeight) {
                    if (options.outWidth > 800) {
                        be = (int) (options.outWidth / (float) 800);  //缩放因子
                    }
                } else {
                    if (options.outHeight > 800) {
                        be = (int) (options.outHeight / (float) 800);
                    }
                }
                if (be <= 0) {
                    be = 1;
                }
                options.inSampleSize = be;

                b = BitmapFactory.decodeFile(_path, options);
            } catch (Exception err) {

            } catch (OutOfMemoryError err) {
                // Running out of memory leaves b null and only asks for garbage collection, so the
                // caller gets null.
                System.gc();
            }
        } catch (Throwable throwable) {
            throw throwable;
        }
        return b;
    }

    /**
     * 判断一个图片是否存在
     *
     * @param imgUrl 图片地址
     * @return 缓存文件path
     */
    public String checkPicPath(String imgUrl) {
        // Returns the cached path only when the file already exists, and "" when the cache folder
        // can't be reached, the URL is empty or nothing was downloaded. existFolder may create the
        // folders as a side effect.
        String imgPath = "";
        String url = "";
        try {
            if (!existFolder(Constants.MSMK_CACHE_PATH)) {
                return "";
            }
            url = urlToFileName(imgUrl);
            if (!"".equals(url)) {
                imgPath = Constants.MSMK_CACHE_PATH + urlToFileName(imgUrl);
            }
            File file = new File(imgPath);
            if (file != null && file.exists()) {
                return imgPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /*
	 * 下载文件
	 * @param fileUrl 下载文件的地址
	 * @return 本地存储文件的地址
	 * 
	 * */
    public String downTempFile(String fileUrl) {
        // A URL "x:y/z.png" is saved as "x#y-z.png" in the cache folder, replacing any file of
        // that name. The path is returned only on HTTP 200; any other status returns "" and writes
        // nothing.
        String filePath = "";
        String TempFileName = "";
        String TempFilePath = "";
        HttpURLConnection http = null;
        FileOutputStream fos = null;
        try {
            int i = 0;
            if (!existFolder(Constants.MSMK_CACHE_PATH)) {
                return "";
            }
            //下载的图片到本地的文件名
            TempFileName = Constants.MSMK_CACHE_PATH + urlToFileName(fileUrl);
            filePath = "";
            TempFilePath = TempFileName;
            File outputFile = new File(TempFilePath);
            // An empty URL returns "" without opening a connection, although the folder check
            // above has already run.
            if (!"".equals(fileUrl)) {
                // A malformed URL throws MalformedURLException, which is an IOException, so it
                // lands in the catch below and yields "".
                URL url = new URL(fileUrl);
                http = (HttpURLConnection) url
                        .openConnection();
                http.setRequestMethod("GET");
                // Only the connect timeout is set, 40000 ms; no read timeout is set here.
                http.setConnectTimeout(4 * 10000);
                http.setRequestProperty("content-type", "charset=" + Constants.ENCODE);
                http.connect();
                if (http.getResponseCode() == 200) {
                    InputStream is = http.getInputStream();
                    fos = new FileOutputStream(outputFile);
                    byte[] bt = new byte[1024];
                    while ((i = is.read(bt)) > 0) {
                        fos.write(bt, 0, i);
                    }
                    fos.flush();
                    fos.close();
                    is.close();
                    filePath = TempFileName;
                }
            }
        } catch (IOException e) {
            // Any I/O failure returns "", and a partly written file is deleted so that
            // checkPicPath does not later return it.
            filePath = "";
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                }
                new File(TempFilePath).delete();
            }
        } finally {
            // Disconnects on success and on failure alike, once a connection has been opened.
            if (http != null) {
                http.disconnect();
            }
        }
        return filePath;
    }

    /*
	 * 查询文件夹是否存在，如果不存在则创建文件夹
	 * @param filePath 文件path
	 * @return true 文件存在 false 文件不存在
	 * */
    public boolean existFolder(String filePath) {
        boolean isFolder = false;
        File file;
        // mkdir creates one level only, so filePath must sit directly under /sdcard/Drametro/. The
        // result is true once /sdcard is readable, whatever mkdir returns.
        if (existSDcard()) {
            file = new File("/sdcard");
            if (file.canRead()) {
                file = new File("/sdcard/Drametro/");
                if (file != null) {
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    file = new File(filePath);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    isFolder = true;
                }
            } else {
                isFolder = false;
            }
        } else {
            isFolder = false;
        }
        return isFolder;
    }

    /*
	 * 判断SDcard卡是否装载
	 * */
    public boolean existSDcard() {
        // Only MEDIA_MOUNTED counts; a card mounted read-only reports MEDIA_MOUNTED_READ_ONLY and
        // gives false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /*
	 * 取得文件名称，由url地址中提取
	 * @param urlStr 文件url地址
	 * @return 存储本地的文件名称
	 * */
    public String urlToFileName(String urlStr) {
        // Only "/" and ":" are replaced, so URLs such as "a/b" and "a-b" map to the same name and
        // share one cache file. An empty URL gives "", which callers treat as no file.
        String resultStr = "";
        if (!"".equals(urlStr)) {
            resultStr = urlStr.replace("/", "-");
            resultStr = resultStr.replace(":", "#");
        }
        return resultStr;
    }
}
