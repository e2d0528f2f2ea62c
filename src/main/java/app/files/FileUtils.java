/*
 * Static helpers for listing, naming, hashing, copying and deleting files on local storage.
 * listSortedFiles orders entries with FileNameComparator. stripExtension and getExtension split a
 * name so that getUniqueFilePath can build a numbered name that does not exist yet. computeMd5
 * turns its digest into text through toHex, and deleteRecursively uses deleteFile for plain files.
 * Failures are mostly reported through the return value (false, null or an empty string) rather
 * than by throwing.
 */
package app.files;

import android.text.TextUtils;

import app.common.res.base.util.IoUtils;

import app.log.ShareLog;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileUtils {

    public static List<File> listSortedFiles(String dir, FileFilter filter) {
        // listFiles gives null when the path is not a directory or cannot be read, and that case
        // becomes an empty, growable list.
        File[] files = new File(dir).listFiles(filter);
        if (files == null) {
            return new ArrayList<>();
        }
        ShareLog.logDebug("FileUtils", "sortDir1");
        // Arrays.asList is a fixed-size view of the array: it can be sorted in place, but callers
        // cannot add to it or remove from it.
        List<File> fileList = Arrays.asList(files);
        ShareLog.logDebug("FileUtils", "sortDir2");
        // sort the file list
        Collections.sort(fileList, new FileNameComparator());
        ShareLog.logDebug("FileUtils", "sortDir3");

        return fileList;
    }

    /**
     * Only regular files are deleted. A directory or a missing path returns false without touching
     * anything.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    public static String getFileBaseName(File file) {
        if (file != null) {
            return stripExtension(file.getName());
        }
        return "";
    }
    
    /**
     * The name is cut at the last dot, so "a.tar.gz" gives "a.tar" and ".bashrc" gives "".
     */
    public static String stripExtension(String fileName) {
        if(TextUtils.isEmpty(fileName)){
            return "";
        }
        if(fileName.contains(".")){
        	return fileName.substring(0,fileName.lastIndexOf("."));
        }
        return fileName;
    }
    
    /**
     * The suffix goes after the whole name, extension included, and repeats until the path is
     * free: "a.txt" becomes "a.txt(1)", then "a.txt(1)(1)".
     */
    public static final String makeUniquePath(String filePath) {
    	if(TextUtils.isEmpty(filePath)){
            return "";
        }
    	File f = new File(filePath);
    	if(f.exists()){
    		do{
    			filePath = filePath+"(1)";
    		}while(new File(filePath).exists());
    	}
    	return filePath;
    }
    
    /**
     * The name is split on dots and the last piece is kept: "a.tar.gz" gives "gz" and "noext"
     * gives "". Because split drops trailing empty pieces, "name." also gives "".
     */
    public static String getExtension(String fileName){
    	String[] parts= fileName.split("\\.");
        int i = parts.length-1;
        if(i==0){
            return "";
        }
        return parts[i];
    }

    /**
     * Returns a 32-character lower-case hex digest, or null for anything that is not a regular
     * file or when reading fails.
     */
    public static String computeMd5(File file) {
        if (!file.isFile()) {
            return null;
        }

        MessageDigest digest;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];

        int len;

        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The digest covers the whole file in 1024-byte chunks; any error closes the stream and
            // returns null.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }

            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            IoUtils.close(in);
            return null;
        }
        return toHex(digest.digest());
    }

    /**
     * This applies the same split rule as getExtension to the file's name, so ".bashrc" gives
     * "bashrc" even though stripExtension treats that name as having no base.
     */
    public static String getFileExtension(File file) {
        String[] parts = file.getName().split("\\.");
        int i = parts.length - 1;
        if (i == 0) {
            return "";
        }
        return parts[i];
    }

    /**
     * The trailing separator is cosmetic, because File normalizes it away before the exists and
     * isDirectory checks.
     */
    public static boolean deleteRecursively(String pathName) {
        if (!pathName.endsWith(File.separator)) {
            pathName = pathName + File.separator;
        }

        File fileDir = new File(pathName);
        // directory is not exist
        if (!fileDir.exists() || !fileDir.isDirectory()) {
            return false;
        }

        boolean flag = true;
        File[] files = fileDir.listFiles();
        // listFiles returns null if the directory is unreadable.
        if (files == null) {
            return false;
        }
        // Stops at the first failed deletion, leaving the rest in place and returning false.
        for (int i = 0; i < files.length; i++) {
            // delete the file
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else {
                // recursion subdirectory
                flag = deleteRecursively(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }

        // The directory itself is deleted last, because File.delete fails on a directory that
        // still has entries.
        if (!flag) {
            return false;
        }

        // delete current directory
        return fileDir.delete();
    }

    public static String toHex(byte[] bytes) {
        StringBuilder ret = new StringBuilder("");
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                // Masking turns signed bytes into 0..255, so -1 becomes "ff" rather than
                // "ffffffff".
                int b = bytes[i] & 0xFF;
                String s = Integer.toHexString(b);
                // Single-digit values are zero-padded so that each byte takes exactly two
                // characters, for example 10 becomes "0a".
                if (s.length() < 2) {
                    ret.append(0);
                }
                ret.append(s);
            }
            return ret.toString();
        } else {
            return null;
        }
    }

    /**
     * The target is created or truncated and then overwritten. The method returns true only after
     * every byte has been written and flushed, and any error yields false. Both streams are closed
     * in every case.
     */
    public static boolean copyFile(File srcFile, File targetFile) {
        if (srcFile == null || targetFile == null || !srcFile.isFile()) {
            return false;
        }

        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(targetFile);

            byte[] buff = new byte[4096];
            int len;
            while ((len = in.read(buff)) > 0) {
                out.write(buff, 0, len);
            }
            out.flush();
            return true;
        } catch (Throwable e) {
        } finally {
            IoUtils.close(in);
            IoUtils.close(out);
        }
        return false;
    }
    
    /**
     * The counter goes into the base name before the extension and starts at 1. For example, an
     * existing "a.txt" leads to "a(1).txt", then "a(2).txt", until a free name is found. The
     * result is always an absolute path.
     */
    public static final String getUniqueFilePath(String saveDir, String fileName){
    	if(TextUtils.isEmpty(saveDir)||TextUtils.isEmpty(fileName)){
            return "";
        }
    	File file = new File(saveDir, fileName);
    	if(file.exists()){
    		String fileNameWithoutExt = stripExtension(fileName);
    		String extension = getExtension(fileName);
    		String newFileName = null;
    		int i = 1;
    		do {
    			newFileName = fileNameWithoutExt + "(" + i + ")";
    			file = new File(saveDir, newFileName + "." + extension);
    			i++;
    		} while (file.exists());
    	}
    	return file.getAbsolutePath();
    }

}
