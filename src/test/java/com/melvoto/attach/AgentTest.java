/*
 * Checks what Agent's two entry points print by swapping System.out for a buffer; both get a null
 * Instrumentation.
 */
package com.melvoto.attach;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class AgentTest {

	@Test
	public void premainPrintsItsOptionsAndAgentmainSaysDone() {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		try {
			Agent.premain("hello", null);
			Agent.agentmain("ignored", null);
		} finally {
			// Restored in finally so a failing call does not leave later output captured.
			System.setOut(out);
		}
		assertEquals("hello" + System.lineSeparator() + "Agent Main Done" + System.lineSeparator(), captured.toString());
	}
}
