/*
 * Exercises the PDF token store end to end. A generated PDF with an empty token stream is opened
 * with OZPDFHandler, and marks, text boxes, signatures and a user dictionary are written into that
 * stream. The saved bytes are then reopened to read everything back. Lower layers are tested
 * directly too: SignRecordStore's framing of records in a fixed byte buffer, and TsaTokenInfo with
 * TokenWriter for the dictionary format inside a TSA token. Each save is expected to keep the file
 * length.
 */
package com.ralreto.pdf.signer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OZPDFHandlerTest {

	/** A small PDF whose last object is an empty token stream of the given length. */
	private static byte[] makePdf(int storeLength) {
		// The /Length entry equals the number of zero bytes written after "stream\n", so the token
		// stream is exactly storeLength bytes of free space.
		String head = "%PDF-1.4\n1 0 obj\n<</Type/Catalog/Pages 2 0 R>>\nendobj\n"
				+ "2 0 obj\n<</Type/Pages/Kids[]/Count 0>>\nendobj\n"
				+ "3 0 obj\n<</Type/Token/Subtype/TSA/Length " + storeLength + ">>\nstream\n";
		String tail = "\nendstream\nendobj\ntrailer\n<</Root 1 0 R>>\n%%EOF\n";
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// Writing head.length() bytes of getBytes() matches only while head and tail stay ASCII,
		// where one char is one byte.
		os.write(head.getBytes(), 0, head.length());
		os.write(new byte[storeLength], 0, storeLength);
		os.write(tail.getBytes(), 0, tail.length());
		return os.toByteArray();
	}

	private static OZPDFHandler open(byte[] pdf) {
		OZPDFHandler h = new OZPDFHandler();
		assertTrue(h.openStream(new ByteArrayInputStream(pdf), pdf.length));
		return h;
	}

	private static byte[] save(OZPDFHandler h) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		assertTrue(h.saveOutputStream(os));
		return os.toByteArray();
	}

	@Test
	public void tokenStoreIsReadEditedWrittenBackAndReadAgain() {
		byte[] pdf = makePdf(1024);
		OZPDFHandler h = open(pdf);
		assertTrue(h.initTokens());
		// addTSAMark takes page, x, y, width and height in that order, as the next assertion reads
		// them back.
		OZTSAGenerateContext mark = h.addTSAMark(1, 10, 20, 30, 40);
		assertEquals(Arrays.asList(1, 10, 20, 30, 40), Arrays.asList(mark.getPageIndex(), mark.getX(), mark.getY(), mark.getWidth(), mark.getHeight()));
		OZPDFTextBox box = new OZPDFTextBox();
		box.text = "서명".getBytes(Charset.forName("euc-kr"));
		box.textLen = box.text.length;
		// The colour is comma-separated text; after the round trip, 255,0,55 reads back as
		// 0xFF003700, that is FF, 00 and 37 in the top three bytes.
		box.fontColor = "255,0,55".getBytes();
		box.fontColorLen = box.fontColor.length;
		box.fontSize = 12;
		mark.addTextBoxData(box, 1, 5, 6, 70, 8);
		mark.setTSAToken(new byte[] { 1, 2, 3 });
		assertEquals(1, mark.commit());
		byte[] first = save(h);
		// The saved file has the input's length because the records go into the existing 1024-byte
		// stream, whose Length entry stays 1024.
		assertEquals(pdf.length, first.length);
		assertNotEquals(-1, indexOf(first, "/Type/Token/Subtype/TSA/Length 1024>>\nstream\n".getBytes()));

		// read
		OZPDFHandler r = open(first);
		Vector ids = new Vector();
		assertEquals(1, r.getTSAMarkDataIds(ids));
		OZTSAData d = r.getTSAMarkData((Integer) ids.get(0));
		assertEquals(1, d.getPageIndex());
		assertEquals(Arrays.asList(10, 20, 30, 40), Arrays.asList(d.getX(), d.getY(), d.getWidth(), d.getHeight()));
		assertArrayEquals(new byte[] { 1, 2, 3 }, d.getTSATokenData());
		OZTextBoxData tb = (OZTextBoxData) r.getOZTextBoxDatas().get(0);
		assertEquals("서명", tb.getString());
		assertEquals(0xFF003700, tb.getFontColor());
		assertEquals(Arrays.asList(5, 6, 70, 8), Arrays.asList(tb.getX(), tb.getY(), tb.getWidth(), tb.getHeight()));
		// The hash has 44 characters, and the reader computes the same one as the writer; after
		// the edits below, it differs.
		String hash = r.getOriginalHash();
		assertEquals(44, hash.length());
		assertEquals(h.getOriginalHash(), hash);

		// edit: a signature without a token leaves nothing; one with its timestamp, and a user dictionary
		assertEquals(-1, r.addSignature(2, 1, 2, 3, 4, 1, null));
		// With a token the signature is accepted and returns 0; getSignatureIds later finds
		// exactly one, so the null attempt left nothing behind.
		assertEquals(0, r.addSignature(2, 1, 2, 3, 4, 1, new byte[] { 9, 8 }));
		int dict = r.createUserDictionary();
		assertTrue(r.setValue(dict, "name", "홍길동"));
		// 77 is the lookup key: after reopening, getUserDictionary(77) finds this dictionary,
		// while 78 gives -1.
		assertTrue(r.addUserDictionary(dict, 77));
		byte[] second = save(r);
		assertEquals(pdf.length, second.length);

		// read again
		OZPDFHandler again = open(second);
		ids.clear();
		assertEquals(1, again.getTSAMarkDataIds(ids));
		assertEquals(20, again.getTSAMarkData((Integer) ids.get(0)).getY());
		ids.clear();
		assertEquals(1, again.getSignatureIds(ids));
		assertArrayEquals(new byte[] { 9, 8 }, again.getSignatureData((Integer) ids.get(0)));
		assertEquals("홍길동", again.getValue(again.getUserDictionary(77), "name"));
		assertEquals(-1, again.getUserDictionary(78));
		assertNotEquals(hash, again.getOriginalHash());
	}

	@Test
	public void aTokenStreamThatIsNoRecordStoreIsSavedUnchangedAndReadsToItsEnd() throws IOException {
		byte[] pdf = makePdf(16);
		// Adding 7 skips "stream\n", so data is the first byte of the stream body; overwriting its
		// first two bytes leaves no valid store header.
		int data = indexOf(pdf, "stream\n".getBytes()) + 7;
		pdf[data] = (byte) 0xF0;
		pdf[data + 1] = (byte) 0xAC;
		InputStream in = open(pdf).saveToInputStream();
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1;)
			os.write(b);
		assertArrayEquals(pdf, os.toByteArray());
	}

	@Test
	public void recordStoreRefusesARecordWhoseFrameAndFooterDoNotFit() {
		SignRecordStore store = new SignRecordStore();
		store.openForWriting(new byte[50]);
		// With 30 data bytes, the 6-byte header, the 16-byte record frame and the data already
		// make 52 bytes, more than 50; 20 data bytes make 42 and fit as record 0.
		assertEquals(-1, store.appendRecord(101001, 30, new byte[30]));
		assertEquals(0, store.appendRecord(101001, 20, new byte[20]));
	}

	private static int indexOf(byte[] data, byte[] part) {
		for (int i = 0; i + part.length <= data.length; i++)
			if (Arrays.equals(Arrays.copyOfRange(data, i, i + part.length), part))
				return i;
		return -1;
	}

	@Test
	public void tsaDataDictionaryParsesKeysDefaultsAndRefusesABadSequence() {
		// The token array has 4 bytes but its length argument is 2, so only the first two are
		// serialized and parsed back.
		byte[] data = TsaTokenInfo.serialize(new byte[] { 7, 7, 7, 7 }, 2, 1001, 500, 3, 11, 12, 13, 14);
		assertEquals((byte) 0xFC, data[0]);
		assertEquals('z', data[1]);
		TsaTokenInfo info = TsaTokenInfo.parse(data);
		assertArrayEquals(new byte[] { 7, 7 }, info.getToken());
		assertEquals(500, info.getFlags());
		assertEquals(3, info.getVersion());
		assertEquals(Arrays.asList(11, 12, 13, 14), Arrays.asList(info.getX(), info.getY(), info.getWidth(), info.getHeight()));

		// a dictionary without the box keys keeps the default box 20, 20, 110, 110
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		TokenWriter w = new TokenWriter(os);
		// Only key 1001 is written, and parse reads its value as the version; with no box keys,
		// the box falls back to its default.
		w.beginKey().writeInt(1001);
		w.beginValue().writeInt(4);
		w.endDictionary();
		info = TsaTokenInfo.parse(os.toByteArray());
		assertEquals(4, info.getVersion());
		assertEquals(Arrays.asList(20, 20, 110, 110), Arrays.asList(info.getX(), info.getY(), info.getWidth(), info.getHeight()));

		try {
			new TokenWriter(new ByteArrayOutputStream()).beginValue();
			fail("a value before its key");
		} catch (Exception e) {
			assertTrue(e instanceof IOException);
		}
		byte[] bad = data.clone();
		bad[1] = 'y';
		try {
			TsaTokenInfo.parse(bad);
			fail("wrong magic");
		} catch (Exception e) {
			assertEquals("Invalid magic code", e.getMessage());
		}
	}

	@Test
	public void recordStoreFramesEachRecordAndRefusesWhatDoesNotFit() {
		byte[] mem = new byte[100];
		SignRecordStore store = new SignRecordStore();
		store.openForWriting(mem);
		assertEquals(6, store.getEndOffset());
		assertEquals(0, store.appendRecord(101001, 5, new byte[] { 1, 2, 3, 4, 5 }));
		assertEquals(1, store.appendRecord(201000, 3, new byte[] { 6, 7, 8 }));
		RecordItem second = store.getRecord(1);
		// Each record costs its data plus 16 bytes of frame after the 6-byte header: record 0
		// spans 6 to 27 (5 + 16), so record 1 starts at 27 and ends at 46 (3 + 16).
		assertEquals(6 + 5 + 16, second.getOffset());
		assertEquals(201000, second.getType());
		assertEquals(3 + 16, second.getTotalLength());
		assertEquals(6 + 21 + 19, store.getEndOffset());
		// 60 more bytes would need 46 + 60 + 16 = 122, past the 100-byte buffer, so appendRecord
		// returns -1.
		assertEquals(-1, store.appendRecord(101000, 60, new byte[60]));

		SignRecordStore read = new SignRecordStore();
		read.openForReading(mem.clone());
		assertEquals(2, read.getRecordCount());
		assertEquals(101001, read.getRecord(0).getTag());
		assertArrayEquals(new byte[] { 6, 7, 8 }, read.getRecordData(1));

		byte[] badItem = mem.clone();
		badItem[6 + 21 + 19 - 1] = 0; // end marker of the second record
		byte[] badHeader = mem.clone();
		badHeader[0] = 0;
		for (byte[] bad : new byte[][] { badItem, badHeader }) {
			try {
				new SignRecordStore().openForReading(bad);
				fail("a broken frame is read");
			} catch (Exception e) {
				assertTrue(e instanceof IOException);
			}
		}
	}
}
