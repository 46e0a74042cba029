/*
 * Builds the recharge amount choices and manages an image compression cache folder.
 * getRechargeMoneyData wraps each amount from getRecharge in a RechargeMoneyBean and selects the
 * first one. getCompressionCache returns the cache folder path and creates the folder if needed.
 * deleteDir removes a folder tree recursively.
 */
package com.briterel.cheyouhui.constant;

import android.content.Context;

import com.briterel.cheyouhui.bean.RechargeMoneyBean;
import com.briterel.cheyouhui.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DataCenter {

    /**
     * 获取充值数据，第一项默认选中
     */
    public static List<RechargeMoneyBean> getRechargeMoneyData() {

        // Each call builds a new list, so changing a selection in one list does not affect a later
        // call.
        List<RechargeMoneyBean> list = new ArrayList<>();

        List<String> moneys = getRecharge();

        for (int x = 0; x < moneys.size(); x++) {
            RechargeMoneyBean bean = new RechargeMoneyBean(moneys.get(x));
            // Only index 0 gets setIsChose(1); the other beans keep whatever the RechargeMoneyBean
            // constructor sets. An empty amount list gives an empty result.
            if (x == 0) {
                bean.setIsChose(1);
            }
            list.add(bean);
        }
        return list;
    }


    /**
     * 获取充值默认金额
     *
     * @return
     */
    public static List<String> getRecharge() {

        List<String> reslist = new ArrayList<>();
        reslist.add("100");
        reslist.add("200");
        reslist.add("300");

        reslist.add("500");
        reslist.add("1000");
        reslist.add("2000");

        reslist.add("3000");
        reslist.add("5000");

        // "0" is added last, so with the eight amounts before it, this entry sits at index 8.
        reslist.add("0");//其它
        return reslist;
    }

    /**
     * 获取 压缩之后的缓存 文件夹
     *
     * @param context
     * @return 文件夹路径，创建失败时为空字符串
     */
    public static String getCompressionCache(Context context) {
        String cachepath = "";//压缩图片之后的缓存文件夹路径
        // The folder sits under the app's internal files directory.
        cachepath = context.getFilesDir().getAbsolutePath() + "/compressioncache";//apk缓存
        LogUtils.d("cache", "压缩图片之后的缓存文件夹路径：" + cachepath);

        File file = new File(cachepath);
        if (!file.exists()) {//判断文件夹是否存在
            // mkdir creates only the last folder, which is enough here because its parent is the
            // files directory.
            if (!file.mkdir()) {//创建文件夹
                cachepath = "";//文件夹路径
            }
        }

        return cachepath;
    }

    /**
     * 删除文件夹里面的所有文件以及文件夹本身
     *
     * @param path
     */
    public static void deleteDir(String path) {
        File dir = new File(path);
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;

        // Files are deleted first and subfolders are emptied by recursion, because File.delete
        // removes a directory only when it is empty.
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                file.delete(); // 删除所有文件
            } else if (file.isDirectory()) {
                deleteDir(file.getPath()); // 递归的方式删除文件夹
            }
        }
        // The folder itself is deleted only after its contents are gone, so it can succeed.
        dir.delete();// 删除目录本身
    }

}
