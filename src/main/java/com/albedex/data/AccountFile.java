/*
 * Mirrors the saved account string into one fixed file at AlbeDex/System under the external
 * storage root. The constructor creates the folder and file, and then getAccount and setAccount
 * read or replace the whole file. Both act only while storage is mounted, and getAccount returns
 * "" otherwise or on error. delAccountFile removes the file and then its folder.
 */
package com.albedex.data;

import android.os.Environment;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * account file 保存account文件
 */
public class AccountFile {

    public static final String SNAIL_LOGIN = "AlbeDex";

    public static final String SYSTEM = "System";

    public static final String ACCOUNT = "U25haWxMb2.json";

    private File folder, accountFile;

    /**
     * 创建account文件
     */
    public AccountFile() {

        File path = Environment.getExternalStorageDirectory();
        folder = new File(path.getPath() + "/" + SNAIL_LOGIN + "/" + SYSTEM);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        try {
            accountFile = new File(folder.getPath() + "/" + ACCOUNT);
            // createNewFile leaves an existing file and its content untouched; a failure here is
            // only printed.
            accountFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除account文件及其目录
     */
    public static void delAccountFile() {
        File path = Environment.getExternalStorageDirectory();
        File file = new File(path.getPath() + "/" + SNAIL_LOGIN + "/" + SYSTEM);
        if (file.exists()) {
            new File(file, ACCOUNT).delete();
            // The folder is removed only if it is then empty, and the parent AlbeDex folder is
            // always kept.
            file.delete();
        }
    }

    /**
     * 判断sdcard是否存在
     */
    public static boolean sdcardExist() {
        String sdStatus = Environment.getExternalStorageState();
        // Any state other than MEDIA_MOUNTED, including read-only mounts, counts as absent.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        return true;
    }

    /**
     * 读取account文件
     * 
     * @return
     */
    public String getAccount() {
        if (sdcardExist()) {
            try (FileReader fileReader = new FileReader(accountFile)) {
                StringBuilder stringBuilder = new StringBuilder();
                char[] buff = new char[1024];
                int length = 0;
                // Reads 1024 chars at a time and appends only the count actually read, until read
                // returns -1.
                while ((length = fileReader.read(buff)) != -1) {
                    stringBuilder.append(buff, 0, length);
                }

                return stringBuilder.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // An empty file, unmounted storage and a read failure all give the same "".
        return "";
    }

    /**
     * 写入文件
     * 
     * @param json
     */
    public void setAccount(String json) {
        if (sdcardExist()) {
            // FileWriter without append truncates first, so each call replaces the whole file
            // instead of adding to it.
            try (FileWriter fileWriter = new FileWriter(accountFile)) {
                fileWriter.write(json);
                fileWriter.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
