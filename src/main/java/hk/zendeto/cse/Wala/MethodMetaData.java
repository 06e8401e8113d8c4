package hk.zendeto.cse.Wala;

import com.ibm.wala.ssa.IR;
import com.ibm.wala.ssa.SymbolTable;

/**
 * This is what a recorded entry knows of the method its instruction comes from.
 */
public class MethodMetaData {
	
	private final IR m_ir;
	
	public MethodMetaData(IR ir) {
		m_ir = ir;
	}
	
	public SymbolTable getSymbolTable() {
		return m_ir.getSymbolTable();
	}
}
