/*
 * Agent hooks: premain prints its option string at launch; agentmain prints a fixed line on
 * attach.
 */
package com.melvoto.attach;

import java.lang.instrument.Instrumentation;

public class Agent {
	public static void premain(String agentOps,Instrumentation inst){
		System.out.println(agentOps);
	}
	
	public static void agentmain(String agentArgs,Instrumentation inst){
		System.out.println("Agent Main Done");
	}
}
