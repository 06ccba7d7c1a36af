/*
 * Tests FileUpload on hand-built multipart bodies passed through a proxy HttpServletRequest. The
 * body holds two form fields, a text file named with a Windows path and a zip holding one entry.
 * The tests check that fields and files come out separately, that file names lose their path, that
 * contents read back as text or zip, and that deleteFiles empties the temp folder. They also check
 * that only POST requests with a multipart content type count as uploads, and that an oversized
 * body or a temp path that is a file is refused.
 */
package pt.opensoft.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileUploadBase;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pt.opensoft.io.ZipReader;
import pt.opensoft.logging.Logger;

public class FileUploadTest {

  /**
   * Each part starts with "--" plus this value, and the body ends with the same line followed by
   * "--".
   */
  private static final String BOUNDARY = "----fronteira";
  private static final String MULTIPART = "multipart/form-data; boundary=" + BOUNDARY;

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /** A request as a servlet container hands it in: only what FileUpload reads. */
  static HttpServletRequest request(final String method, final String contentType, final byte[] body) {
    // One stream shared by every getInputStream call, so the body can be read only once.
    final InputStream in = new ByteArrayInputStream(body);
    return (HttpServletRequest) Proxy.newProxyInstance(FileUploadTest.class.getClassLoader(),
        new Class[] {HttpServletRequest.class}, (proxy, m, args) -> {
          // Only the calls FileUpload needs are answered; any other throws, so an unexpected
          // dependency fails the test.
          switch (m.getName()) {
            case "getMethod": return method;
            case "getContentType": return contentType;
            // The full body length, which the size-limit test depends on.
            case "getContentLength": return body.length;
            case "getCharacterEncoding": return null;
            // Passes the body through one byte at a time.
            case "getInputStream": return new ServletInputStream() {
                public int read() throws java.io.IOException {
                  return in.read();
                }
              };
            default: throw new UnsupportedOperationException(m.getName());
          }
        });
  }

  /** Two form fields, a text file sent with a Windows path and a zip holding one text file. */
  static byte[] body() throws Exception {
    // Builds a one-entry zip in memory to send as a file part.
    ByteArrayOutputStream zip = new ByteArrayOutputStream();
    ZipOutputStream zout = new ZipOutputStream(zip);
    zout.putNextEntry(new ZipEntry("dentro.txt"));
    zout.write("conteudo zipado".getBytes("ISO-8859-1"));
    zout.close();

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    part(out, "form-data; name=\"nome\"", null, "Ana".getBytes("ISO-8859-1"));
    part(out, "form-data; name=\"ano\"", null, "2010".getBytes("ISO-8859-1"));
    // In Java source this is C:\dir\a.txt; the test expects only a.txt to remain.
    part(out, "form-data; name=\"texto\"; filename=\"C:\\dir\\a.txt\"", "text/plain",
        "linha um\nlinha dois".getBytes("ISO-8859-1"));
    // A Unix path, expected to reduce to b.zip.
    part(out, "form-data; name=\"zip\"; filename=\"/tmp/b.zip\"", "application/zip", zip.toByteArray());
    // The closing boundary, with its trailing "--", ends the multipart body.
    out.write(("--" + BOUNDARY + "--\r\n").getBytes("ISO-8859-1"));
    return out.toByteArray();
  }

  /**
   * Writes the boundary, the headers, a blank line, the content and a closing CRLF; Content-Type
   * is written only when given.
   */
  private static void part(ByteArrayOutputStream out, String disposition, String type, byte[] content)
      throws Exception {
    String head = "--" + BOUNDARY + "\r\nContent-Disposition: " + disposition + "\r\n"
        + (type != null ? "Content-Type: " + type + "\r\n" : "") + "\r\n";
    out.write(head.getBytes("ISO-8859-1"));
    out.write(content);
    out.write("\r\n".getBytes("ISO-8859-1"));
  }

  @Test
  public void uploadGivesFieldsAndFiles() throws Exception {
    // Not created beforehand; the temp.list() calls below need FileUpload to have made it.
    File temp = new File(folder.getRoot(), "upload");
    // 16 bytes in memory: the larger items are kept in files of the temp folder
    FileUpload uploader = new FileUpload(1024 * 1024, 16, temp);

    assertTrue(uploader.upload(request("POST", MULTIPART, body())));

    // Only the non-file parts are parameters.
    assertEquals(new HashSet(java.util.Arrays.asList("nome", "ano")), uploader.getParameterNames());
    assertEquals("Ana", uploader.getParameter("nome").getString());
    assertEquals("2010", uploader.getParameter("ano").getString());
    // Files are indexed in the order they appear in the body.
    assertEquals(2, uploader.getFileList().size());
    assertEquals("a.txt", uploader.getFileName(0));
    BufferedReader reader = new BufferedReader(uploader.getReader(0));
    assertEquals("linha um", reader.readLine());
    assertEquals("linha dois", reader.readLine());
    reader.close();
    assertEquals("b.zip", uploader.getFileName(1));
    ZipReader zip = uploader.getZipReader(1);
    assertEquals("dentro.txt", zip.getNextEntry().getName());
    assertEquals("conteudo zipado", new BufferedReader(new InputStreamReader(zip, "ISO-8859-1")).readLine());
    zip.close();

    // "linha um\nlinha dois" is 19 bytes, over the 16-byte threshold, so it and the zip are
    // written to disk; "Ana" at 3 bytes stays in memory.
    assertTrue(temp.list().length > 0);
    uploader.deleteFiles();
    // deleteFiles must remove every file the upload wrote.
    assertEquals(0, temp.list().length);
  }

  @Test
  public void onlyMultipartPostsAreUploads() throws Exception {
    // An empty body is enough, because isUploadRequest looks only at the method and the content
    // type.
    byte[] none = new byte[0];
    assertTrue(FileUpload.isUploadRequest(request("POST", MULTIPART, none)));
    // The method is matched ignoring case, and any multipart type is accepted.
    assertTrue(FileUpload.isUploadRequest(request("post", "multipart/mixed; boundary=x", none)));
    assertFalse(FileUpload.isUploadRequest(request("GET", MULTIPART, none)));
    assertFalse(FileUpload.isUploadRequest(request("POST", "application/x-www-form-urlencoded", none)));
    // A null content type gives false rather than an exception.
    assertFalse(FileUpload.isUploadRequest(request("POST", null, none)));
  }

  @Test
  public void overSizeOrNoTempFolderIsRefused() throws Exception {
    Logger logger = new Logger();
    byte[] body = body();
    // A limit of body.length - 1 puts the request one byte over.
    FileUpload small = new FileUpload(logger, body.length - 1, 16, folder.getRoot());
    // upload reports the refusal as false and keeps no files.
    assertFalse(small.upload(request("POST", MULTIPART, body)));
    assertTrue(small.getFileList().isEmpty());
    try {
      // uploadWithException throws the size error instead of returning false.
      new FileUpload(logger, body.length - 1, 16, folder.getRoot())
          .uploadWithException(request("POST", MULTIPART, body));
      fail();
    } catch (FileUploadBase.SizeLimitExceededException e) {
      // the whole request is over the limit
    }

    // newFile creates a plain file, so the temp path given is a file and not a folder.
    FileUpload noTemp = new FileUpload(logger, folder.newFile("ficheiro"));
    assertFalse(noTemp.upload(request("POST", MULTIPART, body)));
  }
}
