/*
 * Checks FileLogger's boolean results and status messages: a log in a temporary folder accepts
 * appended text until it is stopped and refuses writes afterwards, while a null file and a file
 * under a plain file both fail to start, each with its own message.
 */
package css.device.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileLoggerTest
{
	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	@Test
	public void startsAppendsAndStops() throws Exception
	{
		File file = new File(m_folder.getRoot(), "debug.log");
		FileLogger logger = new FileLogger(file);

		assertTrue(logger.startLogging());
		assertTrue(logger.appendString("first\n"));
		assertTrue(logger.appendString("second\n"));
		// The file is read before stopLogging, so each append must already be on disk.
		assertEquals("first\nsecond\n", Files.readString(file.toPath()));
		assertTrue(logger.stopLogging());
		assertEquals("", logger.getStatusMessage());

		assertFalse(logger.appendString("after the stop"));
		assertEquals("Unable to write to log file.", logger.getStatusMessage());
	}

	@Test
	public void reportsAMissingOrUnwritableFileByItsStatusMessage() throws Exception
	{
		FileLogger missing = new FileLogger(null);
		assertFalse(missing.startLogging());
		assertEquals("Unable to save log file.", missing.getStatusMessage());

		File notADirectory = m_folder.newFile("plain");
		// The parent is a regular file, so the log cannot be created there; this fails with a
		// different message from the null case.
		FileLogger unwritable = new FileLogger(new File(notADirectory, "debug.log"));
		assertFalse(unwritable.startLogging());
		assertEquals("Unable to start log file.", unwritable.getStatusMessage());
	}
}
