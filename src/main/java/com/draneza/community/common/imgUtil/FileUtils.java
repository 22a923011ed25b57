/*
 * Helpers for the disk image cache that measure a folder and delete single files or whole folder
 * trees, reporting each outcome on standard output and through a boolean result instead of
 * throwing.
 */
package com.draneza.community.common.imgUtil;

import java.io.File;

public class FileUtils {

    // 得到文件夹的大小
    public static long getDirectorySize(File fileDirectory) {
        long size = 0;
        if (fileDirectory.isDirectory()) {
            // Sums only the direct children, and a subdirectory adds its own File.length value,
            // not the size of its contents. Example: files of 100 and 250 bytes plus one subfolder
            // give 350 plus that folder's length.
            File[] fileList = fileDirectory.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                size = size + fileList[i].length();
            }
        }
        return size;
    }

    // 删除文件
    public static boolean deleteFile(String fileName) {
        // Returns true only when the path names an existing regular file and delete succeeds; a
        // directory or a missing path returns false.
        boolean flag = false;
        File file = new File(fileName);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.isFile() && file.exists()) {
            if (file.delete()) {
                System.out.println("删除单个文件" + fileName + "成功！");
                flag = true;
            } else {
                System.out.println("删除单个文件" + fileName + "失败！");
            }
        } else {
            System.out.println(fileName + " 不存在或不是一个文件！");
        }
        return flag;
    }

    // 删除目录
    public static boolean deleteDirectory(String fileName) {
        boolean flag = false;

        // 如果fileName不以文件分隔符（操作系统默认）结尾，自动添加文件分隔符
        if (!fileName.endsWith(File.separator)) {
            fileName = fileName + File.separator;
        }
        File fileDirectory = new File(fileName);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!fileDirectory.exists() || !fileDirectory.isDirectory()) {
            System.out.println("删除目录失败" + fileName + "目录不存在！");
            return flag;
        }
        // flag starts true so an empty directory skips the loop and goes straight to deleting
        // itself.
        flag = true;
        // 删除文件夹下的所有文件（包括子目录）
        File[] files = fileDirectory.listFiles();
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } // 删除子目录
            else {
                // The subtree is deleted first because a directory must be empty before
                // File.delete can remove it. The first failure breaks the loop and leaves the
                // remaining entries in place.
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }

        if (!flag) {
            System.out.println("删除目录或文件失败");
            return false;
        }
        // 删除当前目录
        if (fileDirectory.delete()) {
            System.out.println("删除目录" + fileName + "成功！");
            return true;
        } else {
            System.out.println("删除目录" + fileName + "失败！");
            return false;
        }
    }
}
