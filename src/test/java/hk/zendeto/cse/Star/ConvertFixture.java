/*
 * Gives the converter tests methods whose bytecode covers arithmetic, array and field access,
 * casts, instanceof, public and private calls, and a caught exception.
 */
package hk.zendeto.cse.Star;

import java.util.ArrayList;
import java.util.List;

/**
 * The class whose methods the tests record and convert.
 */
public class ConvertFixture {
	
	int m_count;
	static long s_total;
	
	public double values(int a, long b, double d, int[] arr, boolean[] flags, Object o) {
		int x = (a * 3) >> 1;
		double y = d * 2.5;
		int n = -a;
		arr[0] = arr.length;
		m_count = arr[1];
		s_total = m_count;
		flags[0] = true;
		int z = b > s_total ? x : n;
		String s = (String) o;
		boolean isList = o instanceof List;
		return z + y;
	}
	
	public int calls(List<String> list) {
		ArrayList<String> copy = new ArrayList<String>(list.size() + 1);
		copy.add("x");
		int parsed = Integer.parseInt(super.toString());
		boolean set = ready();
		return hidden(parsed);
	}
	
	/**
	 * Private, so a call to it becomes a default value unless expandNonPub inlines its body.
	 */
	private boolean ready() {
		return true;
	}
	
	private int hidden(int p) {
		return p * 2;
	}
	
	public StringBuilder built(int a) {
		StringBuilder b = new StringBuilder(hidden(a));
		note(a);
		return b;
	}
	
	private void note(int p) {
		m_count = p;
	}
	
	/**
	 * The catch gives a getCaughtException entry, which converts to nothing.
	 */
	public int caught(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
	
	/**
	 * Package-private, so its type is written as its public interface Runnable.
	 */
	static class HiddenTask implements Runnable {
		public void run() {
		}
	}
	
	/**
	 * Written as its nearest public superclass, Thread.
	 */
	static class HiddenThread extends Thread {
	}
}
