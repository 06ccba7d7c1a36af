/*
 * Parses multipart HTTP requests with Commons FileUpload, sorting form fields into a map by field
 * name and file parts into a list in request order, then exposes them as items, streams, readers
 * or zip readers. Parts up to maxMemorySize bytes stay in memory and larger ones go to files under
 * tempDir; the whole request is capped at maxUploadSize. The parser is built on the first upload
 * call unless the four-argument constructor builds it, and once built it keeps its limits, so
 * later setters do not reach it.
 */
package pt.opensoft.http;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.DefaultFileItemFactory;
import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadBase;
import org.apache.commons.fileupload.FileUploadException;

import pt.opensoft.io.FileUtil;
import pt.opensoft.io.ZipReader;
import pt.opensoft.logging.Logger;

/**
 * Helper to manage Jakarta Fileupload. <br>
 * <br>
 * Example:<br>
 * <br>
 * FileUpload uploader = new FileUpload(5*1024*1024, 512*1024, new
 * File("C:\tmp")); uploader.setHeaderEncoding("ISO8859_1");<br>
 * if(FileUpload.isUploadRequest(request)) { if(uploader.upload(request)) {<br>
 * FileItem item = (FileItem)uploader.getFileList().get(0);
 * FileUtil.move(item.getName(),fileName); } }<br>
 */
public class FileUpload {

  /**
   * 230 * 1024 * 1024 = 241,172,480 bytes for the whole request; below, 10 * 1024 = 10,240 bytes
   * is the in-memory threshold per part.
   */
  public static final int DEFAULT_MAX_UPLOAD_SIZE = 230 * 1024 * 1024;
  public static final int DEFAULT_MAX_MEMORY_SIZE = 10 * 1024;

  /**
   * Static and not final: setHeaderEncoding changes it for every instance, and only parsers built
   * afterwards use the new value.
   */
  private static String DEFAULT_ENCODING = "ISO-8859-1";

  protected Logger logger;
  protected int maxUploadSize = DEFAULT_MAX_UPLOAD_SIZE;
  protected int maxMemorySize = DEFAULT_MAX_MEMORY_SIZE;
  protected File tempDir = new File(".");
  protected FileUploadBase upload;
  /**
   * A repeated field name keeps only its last part, since put replaces; fileList keeps every file
   * part, so getFileItem(i) is the i-th file in the request.
   */
  protected Map formList;
  protected List fileList;

  public static boolean isUploadRequest(HttpServletRequest request){
    return org.apache.commons.fileupload.FileUpload
            .isMultipartContent(request);
  }

  public FileUpload() {
    this(Logger.getDefault());
  }

  public FileUpload(Logger logger) {
    this.logger = logger;
    formList = new HashMap();
    fileList = new ArrayList();
  }

  public FileUpload(String tempDir) {
    this(Logger.getDefault(), new File(tempDir));
  }

  public FileUpload(File tempDir) {
    this(Logger.getDefault(), tempDir);
  }

  public FileUpload(Logger logger, File tempDir) {
    this.logger = logger;
    this.tempDir = tempDir;
    this.formList = new HashMap();
    this.fileList = new ArrayList();
  }

  public FileUpload(int maxUploadSize, int maxMemorySize, File tempDir) {
    this(Logger.getDefault(), maxUploadSize, maxMemorySize, tempDir);
  }

  public FileUpload(Logger logger, int maxUploadSize, int maxMemorySize,
          File tempDir) {
    this.logger = logger;
    this.maxUploadSize = maxUploadSize;
    this.maxMemorySize = maxMemorySize;
    this.tempDir = tempDir;
    // Built eagerly here with the given limits; the other constructors leave upload null for
    // upload or uploadWithException to build.
    upload = getUpload();
    formList = new HashMap();
    fileList = new ArrayList();
  }

  public FileItem getParameter(String formName) {
    return (FileItem) formList.get(formName);
  }

  public Set getParameterNames() {
    return formList.keySet();
  }

  public List getFileList() {
    return fileList;
  }

  public FileItem getFileItem(int i) {
    return (FileItem) fileList.get(i);
  }

  public String getFileName(int i) {
    return FileUtil.getFilename(getFileItem(i).getName());
  }

  public InputStream getInputStream(int i) throws IOException {
    return getFileItem(i).getInputStream();
  }

  public Reader getReader(int i) throws IOException {
    // Always decoded as ISO8859_1, whatever header encoding the parser used.
    return new InputStreamReader(getInputStream(i), "ISO8859_1");
  }

  public ZipReader getZipReader(int i) throws IOException {
    return new ZipReader(getInputStream(i));
  }

  public void setMaxUploadSize(int maxUploadSize) {
    this.maxUploadSize = maxUploadSize;
  }

  public void setMaxMemorySize(int maxMemorySize) {
    this.maxMemorySize = maxMemorySize;
  }

  public void setTempDir(File tempDir) {
    this.tempDir = tempDir;
  }

  public void setLogger(Logger logger) {
    this.logger = logger;
  }

  /**
   * Returns false instead of throwing when the temp directory cannot be made or parsing fails.
   * Parts from earlier calls stay, because neither collection is cleared.
   */
  public boolean upload(HttpServletRequest request) {
    List items;

    if (upload == null) {
      upload = getUpload();
    }

    if (!validateTempDir()) {
      logger.error("[FILE UPLOAD] directoria temporaria " + tempDir
              + " inexistente.");
      return false;
    }

    try {
      items = upload.parseRequest(request);
    } catch (FileUploadException e) {
      logger.error("[FILE UPLOAD] " + e.getMessage());
      return false;
    }
    Iterator iter = items.iterator();
    while (iter.hasNext()) {
      FileItem item = (FileItem) iter.next();
      if (item.isFormField()) {
        processTextParameter(request, item);
      } else {
        processFileParameter(request, item);
      }
    }
    return true;
  }

  public void uploadWithException(HttpServletRequest request)
          throws FileUploadException {
    List items;

    if (upload == null) {
      upload = getUpload();
    }

    // Unlike upload, a failed directory check does not stop parsing here.
    validateTempDir();

    items = upload.parseRequest(request);
    Iterator iter = items.iterator();
    while (iter.hasNext()) {
      FileItem item = (FileItem) iter.next();
      if (item.isFormField()) {
        processTextParameter(request, item);
      } else {
        processFileParameter(request, item);
      }
    }
  }

  /**
   * The request argument is not read; subclasses can override these two methods to route parts
   * elsewhere.
   */
  protected void processTextParameter(HttpServletRequest request, FileItem item) {
    if (formList == null) {
      formList = new HashMap();
    }
    formList.put(item.getFieldName(), item);
  }

  protected void processFileParameter(HttpServletRequest request, FileItem item) {
    if (fileList == null) {
      fileList = new ArrayList();
    }
    fileList.add(item);
  }

  private FileUploadBase getUpload() {
    FileUploadBase upload = new DiskFileUpload();

    // Items up to maxMemorySize bytes are kept in memory, and larger ones are written under
    // tempDir.
    FileItemFactory factory = new DefaultFileItemFactory(maxMemorySize, tempDir);
    upload.setFileItemFactory(factory);
    upload.setSizeMax(maxUploadSize);
    upload.setHeaderEncoding(DEFAULT_ENCODING);
    return upload;
  }

  private boolean validateTempDir() {
    if (tempDir.exists() && tempDir.isDirectory()) {
      return true;
    } else {
      // Creates missing parent directories too; false when creation fails, which includes a path
      // that exists as a plain file.
      return tempDir.mkdirs();
    }
  }

  public void deleteFile(int i) {
    getFileItem(i).delete();
  }

  /**
   * Removes each item's stored content, temp files included, but leaves the entries in fileList,
   * so indices stay the same.
   */
  public void deleteFiles() {
    for (Iterator iterator = fileList.iterator(); iterator.hasNext();) {
      FileItem file = (FileItem) iterator.next();
      file.delete();
    }
  }

  public int getMaxUploadSize() {
    return maxUploadSize;
  }

  public static void setHeaderEncoding(String encoding) {
    DEFAULT_ENCODING = encoding;
  }
}
