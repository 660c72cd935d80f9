package com.alsadex.util2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

	/**
	 * Copie un flux d'entrée vers un flux de sortie
	 * 
	 * @param in
	 *            Flux d'entrée
	 * @param out
	 *            Flux de sortie
	 */
	public static void copyStream(InputStream in, OutputStream out) {
		// Neither stream is closed here. Any exception ends the copy and is rethrown unchecked,
		// leaving whatever was already written.
		try {
			byte[] b = new byte[1024];
			int count;
			while ((count = in.read(b, 0, 1024)) != -1) {
				out.write(b, 0, count);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Convertis un flux en chaine
	 * 
	 * @param in
	 *            Flux d'entrée
	 */
	public static String readStreamToString(InputStream in) {
		byte [] buffer = new byte[512];
		int bytesRead;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		try{
			// The bytes are decoded once at the end with the platform default charset. An IOException
			// keeps the text read so far, and in is closed afterwards.
			while((bytesRead = in.read(buffer)) > 0) {
				bytes.write(buffer, 0, bytesRead);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return new String(bytes.toByteArray());
	}

}
