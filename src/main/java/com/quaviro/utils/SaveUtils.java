/*
 * Resolves where downloaded videos and images are stored on the device, checks that the chosen
 * storage is writable and has enough free space, and formats file sizes. Video paths start from
 * AppSettingYYT.getVideoCacheExt(): when it is set, a removable volume found through
 * StorageManager reflection is tried. If that volume is missing, unwritable or unusable as a
 * directory, the code falls back to the primary external storage folder built by initPhoneDir.
 * Free space is read with StatFs, turned into a localized string by Android's Formatter, and
 * parsed back into megabytes by getMBSize for a 100 MB threshold. The two directory Files are
 * static and shared, so initPhoneDir must run before yLoadVideoDir is read.
 */
package com.quaviro.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.quaviro.AppSettingYYT;
import com.quaviro.task.YytAppMain;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;

public class SaveUtils {

	/**
	 * Cached image directory under primary external storage; initPhoneDir recreates it when it is
	 * null or has been removed from disk.
	 */
	private static File ySaveDir;
	
	/**
	 * 1:B,2:KB,3:MB,4:GB
	 */
	public static final int SIZETYPE_B = 1; 
	public static final int SIZETYPE_KB = 2;
	public static final int SIZETYPE_MB = 3;
	public static final int SIZETYPE_GB = 4;
	public static String LOG_PATH = "/aiyinyuetai/";
	/**
	 * Starts and ends with a slash, so it can follow a storage root directly and file names can be
	 * appended to it without a separator.
	 */
	public static String yDownloadMvPath = "/YinyuetaiVideo/";
	/**
	 * 动态创建手机存储目录
	 */
	private static File yLoadVideoDir;
	/**
	 * Builds both cached directories lazily: each is recomputed only when it is null or no longer
	 * on disk. For yLoadVideoDir, declared just above, a plain file sitting on its path is deleted
	 * and replaced by a directory. Results of mkdirs are not checked, so callers still get a path
	 * even if creation failed.
	 */
	public static void initPhoneDir() {
		if (ySaveDir == null || !ySaveDir.exists()) {
			String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
			dir += "/yinyuetai/YinYueTaiImage/";
			ySaveDir = new File(dir);
			if (ySaveDir != null && !ySaveDir.exists()) {
				ySaveDir.mkdirs();
			}
		}


		if ((yLoadVideoDir == null || !yLoadVideoDir.exists())) {
			String videoPaht = Environment.getExternalStorageDirectory().getAbsolutePath();

			videoPaht += yDownloadMvPath;

			yLoadVideoDir = new File(videoPaht);
			if (yLoadVideoDir != null && yLoadVideoDir.exists()) {
				if (!yLoadVideoDir.isDirectory()) {
					yLoadVideoDir.delete();
					yLoadVideoDir.mkdirs();
				}
			} else if (yLoadVideoDir != null && !yLoadVideoDir.exists()) {
				yLoadVideoDir.mkdirs();
			}
		}
	}
	/**
	 * Calls initPhoneDir first so that yLoadVideoDir is non-null before it is read.
	 */
	public static String getDownloadVideoInnerDir(){
		initPhoneDir();
		return yLoadVideoDir.getAbsolutePath();
	}

	/**
	 * Has three outcomes. It returns an empty string when no removable volume is found and null
	 * when the volume path fails the write probe. Otherwise it returns the volume's video folder,
	 * except that where hasJELLYBEAN3 holds, a folder that cannot serve as a directory is swapped
	 * for the primary storage video folder.
	 */
	public static String getDownloadVideoExtDir(){

		String extSavePath = "";

		if (!DisplayUtils.isEmpty(getExtSdPath())) {
			extSavePath = getExtSdPath() + yDownloadMvPath;
			if (!checkFsWritable(extSavePath)) {
				extSavePath=null;
			} else {
				if (DisplayUtils.hasJELLYBEAN3()) {
					if (!isExSdcardDir(new File(extSavePath))) {
						extSavePath = Environment.getExternalStorageDirectory() + yDownloadMvPath;
					}
				}
			}
		}
		return extSavePath;
	}
	
	/**
	 * 根据文件名字生成视频存放路径
	 * @param fileName
	 * @return
	 */
	public static String createSaveVideoPath(String fileName) {
		// The user setting picks removable or primary storage; the removable branch still falls
		// back to primary storage on its own.
		boolean isExt = AppSettingYYT.getVideoCacheExt();

		LogUtil.e("isExt:" + isExt);

		if (isExt) {
			return createSaveVideoExtPath(fileName);
		} else {
			return createSaveVideoInnerPath(fileName);
		}

	}

	public static String createSaveVideoInnerPath(String fileName) {
		//动态创建手机存储目录
				initPhoneDir();
				String filePath = "";
					// getAbsolutePath drops the trailing slash, so a separator is inserted here,
					// unlike the removable branch. Example: root /sdcard and name a.mp4 give
					// /sdcard/YinyuetaiVideo/a.mp4.
					filePath = yLoadVideoDir.getAbsolutePath()+File.separator+ fileName;
				return filePath;
	}

	/**
	 * Falls back to createSaveVideoInnerPath in three cases: no removable path exists, the path
	 * fails the write probe, or, on the hasJELLYBEAN3 branch, isExSdcardDir reports it cannot
	 * serve as a directory. On success an empty file is created at the returned path; a failure
	 * there is only logged and the path is still returned.
	 */
	public static String createSaveVideoExtPath(String fileName) {
		String filePath = "";

		if (!DisplayUtils.isEmpty(getExtSdPath())) {

			String extSavePath = getExtSdPath() + yDownloadMvPath;
			if (!checkFsWritable(extSavePath)) {
				LogUtil.e("sd 没挂载");
				filePath=createSaveVideoInnerPath(fileName);
			} else {
				
				if (DisplayUtils.hasJELLYBEAN3()) {
					if (isExSdcardDir(new File(extSavePath))) {
						
						// extSavePath already ends with a slash from yDownloadMvPath, so the name
						// is appended directly.
						filePath = extSavePath+fileName;
						try {
							File file = new File(filePath);
							if (!file.exists()) {
								file.createNewFile();
							}
						} catch (Exception e) {
							LogUtil.e("抛异常");
						}
						
					}else{
						filePath=createSaveVideoInnerPath(fileName);
					}

				}else {
					filePath = extSavePath+fileName;
					try {
						File file = new File(filePath);
						if (!file.exists()) {
							file.createNewFile();
						}
					} catch (Exception e) {
						LogUtil.e("抛异常");
					}
				}

			}

		}else {
			LogUtil.e("外部SD卡路径为null");
			filePath=createSaveVideoInnerPath(fileName);
		}
		

		return filePath;
	}

	/**
	 * 是否存在手机SD卡
	 * 
	 * @return
	 */
	public static boolean hasPhoneSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 是否存在外置SD卡
	 * 
	 * @return
	 */
	public static boolean hasExtSDCard() {
		// Delegates to getExtSdPath, so it shares that method's reflection lookup and its
		// empty-string result when no volume is found.
		return !StringUtils.isEmpty(getExtSdPath());
	}

	/**
	 * 判断当前下载路径是否够
	 * @return
	 */
	public static boolean isSdEnough() {
		
		// Mirrors createSaveVideoPath so the space check targets the same storage the download
		// will use; an empty removable path falls back to the primary check.
		boolean isExt = AppSettingYYT.getVideoCacheExt();
		if (isExt) {
			if (DisplayUtils.isEmpty(getExtSdPath())) {
				return isPhoneSdEnough();
			}else {
				return isExtSdEnough();
			}
		}else {	
			return isPhoneSdEnough();
		}
		
	}
	
	/**
	 * 判断手机自己的内存是否够
	 * 
	 * @return
	 */
	public static boolean isPhoneSdEnough() {
		// Requires primary storage to be mounted and reports not enough otherwise. Example: a
		// formatted free size of 1.5 GB parses to 1536 MB, which is above the 100 MB minimum.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {// 判断SD卡是否插入
			String availableSize = getAvailableSize(Environment
					.getExternalStorageDirectory());
			double mb = getMBSize(availableSize);
			if (mb >= 100) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * 判断扩展SD卡内存是否够
	 * @return
	 */
	public static boolean isExtSdEnough() {
		if (!DisplayUtils.isEmpty(getExtSdPath())) {
			// Picks the folder the way createSaveVideoExtPath does, so the measured space belongs
			// to the storage the download will use; an unwritable volume defers to
			// isPhoneSdEnough.
			String extSavePath = getExtSdPath() + yDownloadMvPath;
			if (!checkFsWritable(extSavePath)) {
				LogUtil.e("======没有挂载=======");
				return isPhoneSdEnough();
			}else {
				if (DisplayUtils.hasJELLYBEAN3()) {
					if (!isExSdcardDir(new File(extSavePath))) {
						extSavePath = Environment.getExternalStorageDirectory() + yDownloadMvPath;
					}
				}
				
				String availableSize = getAvailableSize(extSavePath);
				// Free space arrives as a formatted string and is converted back to megabytes for
				// the same 100 MB threshold used for primary storage.
				double mb = getMBSize(availableSize);
				
				if (mb >= 100) {
					return true;
				} else {
					return false;
				}
			}
		}else {
			return false;
		}
	}
	
	/**
	 * 获取扩展SD卡路径
	 * @return String
	 */
	public static String getExtSdPath() {
		// On this branch the app folder under Android/data is appended when a volume was found;
		// otherwise the empty path is returned.
		if (DisplayUtils.hasJELLYBEAN3()) {
			String extPath = getReflectExtPath();
			if (TextUtils.isEmpty(extPath)) {
				return extPath;
			}
			return extPath + File.separator + "Android/data" + File.separator +"com.quaviro.ui"+ File.separator + "files";
		}else {
			// On older versions the volume root itself is returned, without the Android/data
			// subfolder.
			return getReflectExtPath();
		}
	}
	
	/**
	 * 获取外部sd卡路径
	 * @return
	 */
	public static String getReflectExtPath() {
		String path ="";

		// 怎么获取外置 sdcard 的存储状态
		StorageManager sm = (StorageManager) YytAppMain.mContext
	            .getSystemService(Context.STORAGE_SERVICE);
	    
	    try {
	    	 
			// getVolumePaths is not part of the public API, so it is looked up by reflection; a
			// lookup or invocation failure is caught below and leaves path empty.
			Method getVolumePaths = StorageManager.class.getMethod("getVolumePaths");
			getVolumePaths.setAccessible(true);
			Object result = getVolumePaths.invoke(sm);
			for (int i = 0; i < ((String[]) result).length; i++) {
				String p = ((String[]) result)[i];
				if (!TextUtils.isEmpty(p)) {
					// Entries equal to the primary external storage path are skipped, so only
					// another volume can be chosen.
					boolean isPhone = TextUtils.equals(p, Environment
							.getExternalStorageDirectory().getPath());
					
					if (!isPhone) {
						String size2="";
						try {
							// getTotalSize builds a StatFs, which throws for a path it cannot
							// stat; the -1 marker then keeps path empty.
							size2 = getTotalSize(p);
						} catch (Exception e) {
							size2="-1";
						}
						
						if (!TextUtils.equals(size2, "-1")) {
							path = p;
						}
						
						LogUtil.e("======getReflectExtPath11====" + path);
						// Returns at the first non-primary volume whether or not it passed the
						// size probe, so later volumes are never examined.
						return path;
						
					}
				}
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		
		LogUtil.e("======getReflectExtPath====" +path);
		return path;
		
	}
	
	/**
	 * Tests writability by creating the directory if needed, then creating and deleting a probe
	 * file inside it. A leftover probe is removed first because createNewFile returns false for an
	 * existing file, which would otherwise read as unwritable. An empty path or any exception
	 * yields false.
	 */
	public static boolean checkFsWritable(String dirPath) {
		boolean isOk=false;
		try {
			if (!TextUtils.isEmpty(dirPath)) {
				File directory = new File(dirPath);
				if (directory.isDirectory() || directory.mkdirs()) {
					File f = new File(directory, ".checkFsWritable");
					if (f.exists()) {
						f.delete();
					}
					if (f.createNewFile()){
						f.delete();
						isOk=true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOk;
	}
	
	/**
	 * 获取空间MB值
	 * @param sizeStr
	 * @return
	 */
	public static double getMBSize(String sizeStr) {
		double size = 0;
		// Parses strings from Formatter.formatFileSize back into megabytes. Commas become dots for
		// locales with decimal commas, and units are checked from GB down to B because every unit
		// contains B. Example: 1,5 GB becomes 1.5 GB and returns 1536.0, while a string with no
		// unit returns 0.
		sizeStr = sizeStr.toUpperCase().replace(',', '.');
		if (sizeStr.contains("GB")) {// 包含"GB"
			size = Double.parseDouble(sizeStr.replace("GB", "").trim()) * 1024;
		} else if (sizeStr.contains("MB")) {// 包含"MB"
			size = Double.parseDouble(sizeStr.replace("MB", "").trim());
		} else if (sizeStr.contains("KB")) {// 包含"KB"
			size = Double.parseDouble(sizeStr.replace("KB", "").trim()) / 1024;
		} else if (sizeStr.contains("B")) {// 包含"B"
			size = Double.parseDouble(sizeStr.replace("B", "").trim()) / 1024
					/ 1024;
		}
		return size;
	}

	 /**
	  * 获得文件或文件夹大小
	 * @param filePath
	 * @return long
	 */
	public static long getAutoFileOrFilesSize(String filePath) {
		 // A failure while measuring returns 0, because blockSize is only assigned after a walk
		 // completes.
		 File file = new File(filePath);
		 long blockSize = 0;
		 try {
		  if (file.isDirectory()) {
		   blockSize = getFileSizes(file);
		  } else {
		   blockSize = getFileSize(file);
		  }
		 } catch (Exception e) {
		  e.printStackTrace();
		 }
		 return blockSize;
		}
	  /**
	   * 获得文件夹大小
	  * @param filePath
	  * @return
	  */
	 public static String getFileOrFilesSize(String filePath) {
		 // Uses the automatic unit choice of formatFileSize(double).
		 return formatFileSize(getAutoFileOrFilesSize(filePath));
		}
	 /**
	     * 获得文件或文件夹大小
	    * @param filePath
	    * @return
	    */
	   public static String getFileOrFilesSize(String filePath, int sizeType) {
	      // Measures the same way as getAutoFileOrFilesSize, but the caller fixes the unit with
	      // one of the SIZETYPE constants.
	      File file = new File(filePath);
	      long blockSize = 0;
	      try {
	       if (file.isDirectory()) {
	        blockSize = getFileSizes(file);
	       } else {
	        blockSize = getFileSize(file);
	       }
	      } catch (Exception e) {
	       e.printStackTrace();
	      }
	      return formatFileSize(blockSize, sizeType);
	    }
	 /**
	  * 转换文件大小
	 * @param fileS
	 * @return
	 */
	public static String formatFileSize(double fileS) {
		// Picks the largest binary unit the size reaches, with 1024-based thresholds. Example:
		// 1536 bytes is under 1048576, so it prints 1.50KB, and zero returns 0B. The #.00 pattern
		// omits the integer zero, so a fraction of a byte prints as .50B.
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "0B";
		if (fileS != 0) {
			if (fileS < 1024) {
				fileSizeString = df.format(fileS) + "B";
			} else if (fileS < 1048576) {
				fileSizeString = df.format(fileS / 1024) + "KB";
			} else if (fileS < 1073741824) {
				fileSizeString = df.format(fileS / 1048576) + "MB";
			} else {
				fileSizeString = df.format(fileS / 1073741824) + "GB";
			}
		}
		return fileSizeString;
	}
	  /**
	  * 转换文件大小,指定转换的类型
	 * 
	 * @param fileS
	 * @param sizeType
	 * @return
	 */
	 public static String formatFileSize(long fileS, int sizeType) {
		 // The #0.00 pattern keeps a leading zero, so 512 bytes with SIZETYPE_KB prints 0.50KB. An
		 // unknown sizeType reaches default and returns an empty string.
		 DecimalFormat df = new DecimalFormat("#0.00");
		 String fileSizeString = "";
		 switch (sizeType) {
		 case SIZETYPE_B:
			 fileSizeString = df.format((double) fileS) + "B";
			 break;
		 case SIZETYPE_KB:
			 fileSizeString = df.format((double) fileS / 1024) + "KB";
			 break;
		 case SIZETYPE_MB:
			 fileSizeString = df.format((double) fileS / 1048576) + "MB";
			 break;
		 case SIZETYPE_GB:
			 fileSizeString = df.format((double) fileS / 1073741824) + "GB";
			 break;
		 default:
		 break;
		  }
	   return fileSizeString;
	 }
	 
	 /**
	  * The size is the file's length, and 0 when the file doesn't exist.
	  */
	 private static long getFileSize(File file) throws Exception {
		 long size = 0;
		 if (file.exists()) {
			  FileInputStream fis = null;
			  try {
				   // Opening a stream makes a file that cannot be read throw
				   // FileNotFoundException, which propagates to the caller; the size itself comes
				   // from file.length().
				   fis = new FileInputStream(file);
				   size = file.length();
			  } finally {
				  if (fis != null) {
			        fis.close();
			      }
			  }
		 }
		 return size;
	 }
	 private static long getFileSizes(File f) throws Exception {
	  long size = 0;
	  // Recurses into subdirectories and sums file lengths; directory entries themselves add
	  // nothing.
	  File flist[] = f.listFiles();
	  for (int i = 0; i < flist.length; i++) {
	   if (flist[i].isDirectory()) {
	    size = size + getFileSizes(flist[i]);
	   } else {
	    size = size + getFileSize(flist[i]);
	   }
	  }
	  return size;
	 }
	 public static void writeFileToSD(String str, String path) { 
	        String sdStatus = Environment.getExternalStorageState(); 
	        // Writes only when primary external storage is mounted and the parent directory
	        // already exists, and never creates directories. The file is truncated (append false)
	        // and written as UTF-8; errors are printed and swallowed.
	        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { 
	            return; 
	        } 
	        File targetFile = new File(path);
	            File pFile  = targetFile.getParentFile();
	            if (pFile!=null && pFile.exists()) {
	            	
	            	   try 
		                { 
		                    if (!targetFile.exists()) 
		                    { 
		                        targetFile.createNewFile(); 
		                    } 
		                    OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(targetFile, false), "utf-8"); 
		                    try {
		                    osw.write(str); 
		                      
		                    osw.flush(); 
		                    } finally {
		                    osw.close(); 
		                    }
		                } 
		                catch (Exception e) 
		                { 
		                    e.printStackTrace(); 
		                } 
			}
	       
	    }

	     public static String readFileFromSD(String path) {
	        String fileStr = null;   
	        File targetFile = new File(path);
	        StringBuilder readedStr = new StringBuilder();
	         try 
	         { 
	             if (targetFile.exists()) 
	             { 
	                 InputStream in = new BufferedInputStream(new FileInputStream(targetFile));    
	                 try {
	                 BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8")); 
	                 String tmp = null; 
	                 // readLine strips line terminators and nothing is re-added, so a file holding
	                 // a, newline, b reads back as ab. A missing file or a read error returns
	                 // null, while an existing empty file returns an empty string.
	                 while ((tmp = br.readLine()) != null) 
	                 { 
	                	 readedStr.append(tmp);
	                 } 
	                 br.close();
	                 } finally {
	                 in.close();
	                 }
	                 
	                 fileStr = readedStr.toString();
	                 
	             } 
	         } 
	         catch (Exception e) 
	         { 
	             e.printStackTrace();
	         } 
	         return fileStr;
	    }

	public static void deleteFile(String path) {
		// Empty paths and missing files are ignored, and the result of delete is not reported.
		if (!DisplayUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		}
	}
		
	/**
	 * 
	 * Check the File path isDirectory
	 * 
	 * @param baseDir
	 * 
	 * @return boolean
	 */

	public static boolean isExSdcardDir(File baseDir) {

		// Returns true when the path already is a directory or can be created as one. It returns
		// false when a regular file holds the path or mkdirs fails, and it creates missing
		// directories as a side effect.
		boolean isDirectory = true;

		if (baseDir.exists()) {

			if (!baseDir.isDirectory())
				isDirectory = false;

		} else {

			if (!baseDir.exists())

				baseDir.mkdirs();

			if (baseDir.exists()) {

				if (!baseDir.isDirectory())

					isDirectory = false;

			} else {

				isDirectory = false;

			}

		}

		return isDirectory;

	}
	 
	/**
	 * 获取可用空间
	 * 
	 * @param file
	 * @return 例如：14.00MB
	 */
	public static String getAvailableSize(File file) {
		return getAvailableSize(file.getPath());
	}

	public static String getAvailableSize(String path) {
		// Free bytes are available blocks times block size, both long, then formatted by Android's
		// Formatter for display; callers that need a number parse the string back with getMBSize.
		final StatFs stat = new StatFs(path);
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		long availSize = availableBlocks * blockSize;
		return Formatter.formatFileSize(YytAppMain.mContext, availSize);
	}

	/**
	 * 获取总空间
	 * 
	 * @param file
	 * @return //例如：14.00MB
	 */
	public static String getTotalSize(File file) {
		return getTotalSize(file.getPath());
	}

	public static String getTotalSize(String path) {
		// Besides reporting capacity, this call serves getReflectExtPath as a probe, relying on
		// StatFs throwing for a path it cannot read.
		final StatFs stat = new StatFs(path);
		long blockSize = stat.getBlockSize();
		long blockCount = stat.getBlockCount();
		long totalSize = blockCount * blockSize;
		return Formatter.formatFileSize(YytAppMain.mContext, totalSize);
	}
	 
	}
