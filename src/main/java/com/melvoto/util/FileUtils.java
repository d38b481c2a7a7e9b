package com.melvoto.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * <p>
 * FileUtils is final utility class that include all about file operations such
 * read and write, encoding judge,merge etc.
 * </p>
 * 
 *
 */
public final class FileUtils {
	/**
	 * Static-only utility class; the private constructor keeps it from being instantiated.
	 */
	private FileUtils() {
	}

	/**
	 * judge whether the filePath is exist or not
	 * 
	 * @param filePath
	 *            file path
	 * @return true exist ,else not
	 */
	public static boolean exists(String filePath) {
		File file = new File(filePath);
		return file.exists();
	}

	/**
	 * get suffix of file
	 * 
	 * @param filePath
	 *            file path
	 * @return return empty string if the filePath is not a normal file
	 */
	public static String getFileSuffix(String filePath) {
		File file = new File(filePath);
		if (file.exists() && file.isFile()) {
			String fileName = file.getName();
			// A name without a dot gives lastIndexOf -1, so the whole name is returned; a name
			// ending in a dot gives an empty string.
			return fileName.substring(fileName.lastIndexOf(".") + 1);
		}
		return "";
	}

	/**
	 * Is it a file?
	 * 
	 * @param filePath
	 * @return true : yes
	 * @return false : not if file not exist return false
	 */
	public static boolean isFile(String filePath) {
		File file = new File(filePath);
		return (file.exists() && file.isFile());
	}

	/**
	 * Is it a directory?
	 * 
	 * @param filePath
	 * @return true : yes
	 * @return false : not if file not exist return false
	 */
	public static boolean isDirectory(String filePath) {
		File file = new File(filePath);
		return (file.exists() && file.isDirectory());
	}

	/**
	 * delete file that in filepath can write
	 * 
	 * @param filepath
	 *            file path
	 * @return true : yes
	 * @return false : not
	 */
	public static boolean deleteFile(String filepath) {
		boolean result = false;

		File file = new File(filepath);
		if (file.exists() && file.canWrite()) {
			result = file.delete();
		}

		return result;
	}

	/**
	 * create file
	 * 
	 * @param filepath
	 *            file path
	 * @param cleanContent
	 *            if file is true empty it
	 * @return true create success else false
	 */
	public static boolean createFile(String filepath, boolean cleanContent) {
		boolean result = false;

		if (null == filepath)
			return result;

		File file = new File(filepath);
		if (file.exists() && file.isDirectory())
			return result;

		// An existing file is left untouched unless cleanContent asks for it to be truncated.
		if (file.exists() && false == cleanContent)
			return true;

		try {
			// Opening a FileOutputStream without append creates the file or truncates it to zero
			// length; closing it straight away leaves an empty file.
			FileOutputStream fos = new FileOutputStream(filepath);
			fos.close();
			result = true;
		} catch (FileNotFoundException e) {
			result = false;
		} catch (IOException e) {
			result = false;
		}

		return result;
	}

	/**
	 * create input stream by file
	 * 
	 * @param filePath
	 *            file path
	 * @return InputStream of file
	 * @throws IOException
	 */
	public static InputStream inStream(String filePath) throws IOException {
		InputStream is = null;
		// Null or empty path gives a null stream instead of an exception; callers must check for
		// null.
		if (!StringUtils.isEmpty(filePath)) {
			is = inStream(new File(filePath));
		}
		return is;
	}

	/**
	 * create input stream by file
	 * 
	 * @param file
	 *            File object
	 * @return InputStream of file
	 * @throws IOException
	 */
	public static InputStream inStream(File file) throws IOException {
		InputStream is = null;
		// Missing or unreadable files yield null rather than FileNotFoundException.
		if (file.exists() && file.canRead()) {
			is = new FileInputStream(file);
		}
		return is;
	}

	/**
	 * create reader by file
	 * 
	 * @param filePath
	 *            file path
	 * @param defaultCharset
	 *            charset
	 * @return return reader of file
	 * @throws IOException
	 */
	public static Reader reader(String filePath, String defaultCharset) throws IOException {
		return reader(new File(filePath), defaultCharset);
	}

	/**
	 * create reader by file
	 * 
	 * @param file
	 *            file object
	 * @return return reader of file
	 * @throws IOException
	 */
	public static Reader reader(File file) throws IOException {
		return reader(file, null);
	}

	/**
	 * create reader for file
	 * 
	 * @param file
	 *            file object
	 * @param defaultCharset
	 *            specific charset
	 * @return return reader of file
	 * @throws IOException
	 */
	public static Reader reader(File file, String defaultCharset) throws IOException {
		InputStream is = inStream(file);
		Reader reader = null;
		if (null != is) {
			// mark/reset below needs a stream that supports marking, so a plain FileInputStream is
			// wrapped.
			if (!is.markSupported()) {
				is = new BufferedInputStream(is);
			}
			// Peek at up to three bytes for a byte order mark, then reset so the reader still sees
			// them; a UTF-8 mark is skipped after the reset. A read past end of file returns -1, and
			// -1 & 0xff becomes 0xff, so a one-byte file holding 0xff can look like the start of a mark.
			is.mark(3);
			int h1 = is.read() & 0xff;
			int h2 = is.read() & 0xff;
			int h3 = is.read() & 0xff;
			is.reset();
			String charset;
			// FF FE means a little-endian UTF-16 mark and FE FF a big-endian one; EF BB BF is the
			// UTF-8 mark. Without any mark the defaultCharset is used, or the system encoding when
			// none is given.
			if (h1 == 0xff && h2 == 0xfe) {
				charset = "utf-16";
			} else if (h1 == 0xfe && h2 == 0xff) {
				charset = "unicode";
			} else if (h1 == 0xef && h2 == 0xbb && h3 == 0xbf) {
				charset = "utf-8";
				is.skip(3);
			} else {
				charset = null != defaultCharset ? defaultCharset : JvmUtils.getSystemEncoding();
			}
			reader = new BufferedReader(new InputStreamReader(is, charset));
		}
		return reader;
	}

	/**
	 * read the context of the file
	 * 
	 * @param filePath
	 *            path of file
	 * @param charset
	 *            charset of file
	 * @return the context content by lines
	 * @throws IOException
	 */
	public static List<String> readFileContentOfLines(String filePath, String charset) throws IOException {
		BufferedReader reader = null;
		List<String> lineList = null;
		try {
			// The cast relies on reader(...) always returning a BufferedReader or null.
			reader = (BufferedReader) reader(filePath, charset);

			// A file that is missing or unreadable returns null, not an empty list.
			if (null != reader) {
				lineList = new ArrayList<String>();
				for (String content = reader.readLine(); null != content; content = reader.readLine()) {
					lineList.add(content);
				}
			}
		} catch (IOException ioe) {
			throw ioe;
		} finally {
			if (null != reader)
				reader.close();
		}

		return lineList;
	}

	/**
	 * read the context of the file
	 * 
	 * @param filePath
	 *            path of file
	 * @return the context content by lines
	 * @throws IOException
	 */
	public static List<String> readFileContentOfLines(String filePath) throws IOException {
		return readFileContentOfLines(filePath, null);
	}

	/**
	 * read the context of the file
	 * 
	 * @param filePath
	 *            path of file
	 * @param charset
	 *            charset of file
	 * @return the content with newline of the original file
	 * @throws IOException
	 */
	public static String readFileContent(String filePath, String charset) throws IOException {
		BufferedReader reader = null;
		try {
			reader = (BufferedReader) reader(filePath, charset);
			// Missing or unreadable file gives null; an existing empty file gives "".
			if (null == reader) {
				return null;
			}
			StringBuilder strBuilder = new StringBuilder();

			// 1024 << 12 = 4,194,304 chars, about 8 MB of heap per call regardless of file size.
			CharBuffer target = CharBuffer.allocate(1024 << 12);
			while (reader.read(target) > 0) {
				target.flip();
				// After flip, limit is the number of chars just read, so only that part of the
				// backing array is appended.
				strBuilder.append(target.array(), 0, target.limit());
				target.clear();
			}

			return strBuilder.toString();
		} catch (IOException e) {
			throw e;
		} finally {
			if (null != reader)
				reader.close();
		}
	}

	/**
	 * read the context of the file
	 * 
	 * @param filePath
	 *            path of file
	 * @return the content with newline of the original file
	 * @throws IOException
	 */
	public static String readFileContent(String filePath) throws IOException {
		return readFileContent(filePath, null);
	}

	/**
	 * create OutputStream for file
	 * 
	 * @param filePath
	 *            file path
	 * @return OutputStream of file
	 * @throws IOException
	 */
	public static OutputStream outStream(String filePath) throws IOException {
		return outStream(filePath, false);
	}

	/**
	 * create OutputStream for file
	 * 
	 * @param filePath
	 *            file path
	 * @param append
	 *            whether append or cover if the file is exist
	 * @return OutputStream of file
	 * @throws IOException
	 */
	public static OutputStream outStream(String filePath, boolean append) throws IOException {
		OutputStream os = null;
		if (!StringUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			// append=false truncates an existing file; a missing parent directory makes this throw
			// FileNotFoundException.
			os = new FileOutputStream(file, append);
		}
		return os;
	}

	/**
	 * create a writer for file
	 * 
	 * @param filePath
	 *            file path
	 * @param charset
	 *            charset of file
	 * @return a writer object
	 * @throws IOException
	 */
	public static Writer writer(String filePath, String charset) throws IOException {
		return getFileWriter(filePath, charset, false);
	}

	/**
	 * write byte[] to a file
	 * 
	 * @param buf
	 *            byte[] that want to write to file
	 * @param filePath
	 *            file path
	 * @return true is write file successfully,else is false
	 * @throws IOException
	 */
	public static boolean writeFile(byte[] buf, String filePath) throws IOException {
		OutputStream os = outStream(filePath);
		if (null != os) {
			try {
				os.write(buf);
			} catch (IOException e) {
				throw e;
			} finally {
				// The stream is closed even when write fails; the exception is still rethrown.
				os.close();
			}
			return true;
		}

		return false;
	}

	/**
	 * write a inputstream to a file
	 * 
	 * @param is
	 *            InputStream for read
	 * @param filePath
	 *            file path
	 * @return true is write file successfully,else is false
	 * @throws IOException
	 */
	public static boolean writeFile(InputStream is, String filePath) throws IOException {
		OutputStream os = outStream(filePath);
		// If is is null but os was opened, the target has already been truncated and is closed
		// only by finalization.
		if (null != os && null != is) {
			byte[] buffer = new byte[8192];
			int len = 0;
			try {
				// The loop stops on 0 as well as -1, so a stream that returns 0 before its end is
				// cut short. The input stream is not closed here.
				while ((len = is.read(buffer)) > 0) {
					os.write(buffer, 0, len);
				}
			} catch (IOException e) {
				throw e;
			} finally {
				os.close();
			}
			return true;
		}
		return false;
	}

	/**
	 * Always truncates the target, since outStream(filePath) opens without append. A null charset
	 * falls back to the system encoding.
	 */
	public static Writer getFileWriter(String filePath, String charset, boolean writeBOM) throws IOException {
		Writer writer = null;

		OutputStream os = outStream(filePath);
		if (null == charset) {
			charset = JvmUtils.getSystemEncoding();
		}

		if (null != os) {
			// Both UTF-16 and "unicode" get the big-endian mark FE FF and are then written as
			// UTF-16BE, so the writer adds no second mark of its own.
			if (charset.equalsIgnoreCase("utf-16") && writeBOM) {
				os.write(0xfe);
				os.write(0xff);
				charset = "utf-16be";
			} else if (charset.equalsIgnoreCase("unicode") && writeBOM) {
				os.write(0xfe);
				os.write(0xff);
				charset = "utf-16be";
			} else if (charset.equalsIgnoreCase("utf-8") && writeBOM) {
				os.write(0xef);
				os.write(0xbb);
				os.write(0xbf);
			}

			// The charset name is matched case-insensitively for the mark, but OutputStreamWriter
			// must still recognize the name itself; the stream is closed when it does not.
			try {
				writer = new BufferedWriter(new OutputStreamWriter(os, charset));
			} catch (UnsupportedEncodingException e) {
				os.close();
				throw e;
			}
		}
		return writer;
	}

	/**
	 * write string to a file
	 * 
	 * @param filePath
	 *            file path
	 * @param content
	 *            string content
	 * @param charset
	 *            final write charset
	 * @param writeBOM
	 *            whether write begin of file tag
	 * @throws IOException
	 */
	public static void writeFile(String filePath, String content, String charset, boolean writeBOM) throws IOException {
		BufferedWriter writer = null;
		try {
			writer = (BufferedWriter) getFileWriter(filePath, charset, writeBOM);
			if (null != writer)
				writer.write(content);
		} catch (IOException e) {
			throw e;
		} finally {
			if (null != writer)
				writer.close();
		}
	}

	/**
	 * write string to a file
	 * 
	 * @param filePath
	 *            file path
	 * @param content
	 *            string content
	 * @param charset
	 *            final write charset
	 * @throws IOException
	 */
	public static void writeFile(String filePath, String content, String charset) throws IOException {
		writeFile(filePath, content, charset, false);
	}

	/**
	 * write string to a file
	 * 
	 * @param filePath
	 *            file path
	 * @param content
	 *            string content
	 * @throws IOException
	 */
	public static void writeFile(String filePath, String content) throws IOException {
		writeFile(filePath, content, null);
	}

	/**
	 * write String[] to a file
	 * 
	 * @param filePath
	 *            file path
	 * @param lines
	 *            String[] data content
	 * @param charset
	 *            final write charset
	 * @param writeBOM
	 *            whether write begin of file tag
	 * @throws IOException
	 */
	public static void writeFile(String filePath, List<String> lines, String charset, boolean writeBOM)
			throws IOException {
		BufferedWriter writer = null;
		try {
			writer = (BufferedWriter) getFileWriter(filePath, charset, writeBOM);
			if (null != writer) {
				for (String line : lines) {
					writer.write(line);
					// Every line, including the last, is followed by the line separator from
					// JvmUtils.
					writer.write(JvmUtils.getCrlfLine());
				}
			}
		} catch (IOException e) {
			throw e;
		} finally {
			if (null != writer)
				writer.close();
		}
	}

	/**
	 * merge all files in directory
	 * 
	 * @param srcDir
	 *            dependency merge all file in the directory
	 * @param destFile
	 *            if destFile is null create a random temp file
	 * @param isContainHidden
	 *            whether contain hidden file continue
	 * @return return destFile
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public static File mergeFiles(File srcDir, File destFile, boolean isContainHidden)
			throws IOException, FileNotFoundException {
		if (null == srcDir || false == srcDir.isDirectory())
			return destFile;

		// listFiles can return null on an I/O error, which would throw NullPointerException on the
		// length check.
		File[] files = srcDir.listFiles();
		if (files.length > 0) {
			if (null == destFile) {
				// hh is the 12-hour clock, so morning and evening stamps collide; createTempFile
				// still adds a unique suffix.
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmss");
				String datetimeString = df.format(new Date());
				// The temp file is created inside srcDir, so it may appear in a later listing of
				// that directory.
				destFile = File.createTempFile("merge" + datetimeString, ".tmp", srcDir);
			}

			for (File file : files) {
				// don't operate when file length equal zero
				if (file.length() == 0) {
					continue;
				}

				// when isContainHidden is true or file ! be hidden,merge the
				// file
				if (file.isFile() && ((false != isContainHidden || !file.isHidden()))) {
					// Each file is appended in listing order, and listFiles guarantees no
					// particular order. Only a close failure reports false, and then the remaining
					// files are skipped.
					if (false == copyFile(file, destFile)) {
						return destFile;
					}
				}
			}
		}

		return destFile;
	}

	/**
	 * merge all files in directory
	 * 
	 * @param srcDir
	 *            dependency merge all file in the directory,will create a
	 *            random temp dest file
	 * @return return destFile
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public static File mergeFiles(File srcDir) throws IOException, FileNotFoundException {
		return mergeFiles(srcDir, null, false);
	}

	/**
	 * copy the srcFile content into destFile
	 * 
	 * @param srcFile
	 *            src file
	 * @param destFile
	 *            dest file
	 * @return return if copy success return true ,else false
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public static boolean copyFile(File srcFile, File destFile) throws IOException, FileNotFoundException {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		FileChannel inputChannel = null;
		FileChannel outputChannel = null;
		boolean result = true;

		try {
			fis = new FileInputStream(srcFile);
			// Opened in append mode so successive copies accumulate in destFile.
			fos = new FileOutputStream(destFile, true);

			inputChannel = fis.getChannel();
			outputChannel = fos.getChannel();

			ByteBuffer buf = ByteBuffer.allocate(1024 << 10);
			while (-1 != inputChannel.read(buf)) {
				buf.flip();
				// A channel write may write only part of the buffer, so it repeats until the
				// buffer is drained.
				while (buf.hasRemaining()) {
					outputChannel.write(buf);
				}
				buf.clear();
			}
		} finally {
			try {
				if (null != inputChannel) {
					inputChannel.close();
				}
				// fis is closed even when no channel was obtained, as when destFile cannot be opened.
				if (null != fis) {
					fis.close();
				}

				if (null != outputChannel) {
					outputChannel.close();
					fos.close();
				}
			} catch (IOException e) {
				// Close errors are reported as false; copy errors propagate as exceptions.
				result = false;
			}
		}

		return result;
	}

	/**
	 * read a text content and transform to bin format use long
	 * 
	 * @param reader
	 *            file reader,not null
	 * @param stream
	 *            output stream, not null
	 * @return return composite value: the high 32 bits = error count; the low
	 *         32 bits = success count
	 * @throws IOException
	 */
	public static long textToBin(Reader reader, OutputStream stream) throws IOException {
		// 1024 << 3 = 8192 bytes holds 1024 longs before a flush.
		ByteBuffer buffer = ByteBuffer.allocate(1024 << 3);
		BufferedReader bufferedReader = (BufferedReader) reader;
		long count = 0;
		long errCount = 0;
		for (String line = bufferedReader.readLine(); null != line; line = bufferedReader.readLine()) {
			// Surrounding whitespace and all double quotes are dropped, so "\"42\"" parses as 42.
			line = line.trim().replaceAll("\"", "");
			if (line.length() > 0) {
				try {
					long value = Long.parseLong(line);
					// putLong needs 8 free bytes; the capacity is a multiple of 8, so hasRemaining
					// is enough here.
					if (buffer.hasRemaining()) {
						buffer.putLong(value);
						++count;
					} else {
						// The whole array is written because the buffer is exactly full at this
						// point.
						stream.write(buffer.array());
						buffer.clear();
						buffer.putLong(value);
						++count;
					}
				} catch (NumberFormatException e) {
					++errCount;
				}
			} else {
				// Blank lines are counted as errors.
				++errCount;
			}
		}

		reader.close();
		buffer.flip();
		if (buffer.hasRemaining()) {
			stream.write(buffer.array(), 0, buffer.limit());
		}
		stream.close();

		// Example: 3 errors and 10 values give (3 << 32) | 10. A count of 2^32 or more would spill
		// into the error half.
		return errCount << 32 | count;
	}

	/**
	 * read a text and transform to bin format use long number transform
	 * 
	 * @param filePath
	 *            file path
	 * @see.textToBin(Reader reader, OutputStream stream)
	 * @return return composite value: the high 32 bits = error count; the low
	 *         32 bits = success count
	 * @throws IOException
	 */
	public static long textToBin(String filePath) throws IOException {
		String oFilePath = filePath + ".bin";
		// The output is always written to filePath + ".bin". The input is read as GBK unless it
		// starts with a byte order mark; if it cannot be read, nothing is written and
		// FileNotFoundException is thrown.
		Reader reader = reader(filePath, "gbk");
		if (null == reader) {
			throw new FileNotFoundException(filePath);
		}
		return textToBin(reader, outStream(oFilePath));
	}

	/**
	 * 遍历目录， 并将匹配正则表达式的文件从源编码转换到目标编码
	 * 
	 * @param folder
	 *            目录
	 * @param filter
	 *            正则表达式
	 * @param srcCharset
	 *            源编码
	 * @param destCharset
	 *            目标编码
	 * @throws IOException
	 */
	public static void changeCodingOfFile(String folder, final String filter, String srcCharset, String destCharset) throws IOException {
		File dir = new File(folder);
		if (dir.exists() && dir.isDirectory()) {
			File[] files = null;
			if (StringUtils.isNotBlank(filter)) {
				FilenameFilter fileNameFilter = new FilenameFilter() {
					@Override
					public boolean accept(File dir, String name) {
						// String.matches tests the whole name against the regex, not a substring.
						return name.matches(filter);
					}
				};
				files = dir.listFiles(fileNameFilter);
			} else {
				files = dir.listFiles();
			}

			for (File file : files) {
				// Folders are passed over.
				if (!file.isFile()) {
					continue;
				}
				// The file is read in full, then rewritten in place; empty or unreadable files are
				// left as they are.
				String content = readFileContent(file.getAbsolutePath(), srcCharset);
				if (StringUtils.isNotEmpty(content)) {
					writeFile(file.getAbsolutePath(), content, destCharset);
				}
			}
		}
	}
}
