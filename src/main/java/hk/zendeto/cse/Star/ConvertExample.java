package hk.zendeto.cse.Star;

import com.ibm.wala.classLoader.IMethod;
import com.ibm.wala.ipa.callgraph.AnalysisCacheImpl;
import com.ibm.wala.ipa.callgraph.IAnalysisCacheView;
import com.ibm.wala.ssa.IR;
import com.ibm.wala.ssa.ISSABasicBlock;
import com.ibm.wala.ssa.SSAInstruction;
import com.ibm.wala.ssa.SSAInvokeInstruction;
import com.ibm.wala.ssa.SSAPhiInstruction;
import com.ibm.wala.types.ClassLoaderReference;
import com.ibm.wala.types.TypeReference;

import hk.zendeto.cse.Wala.MethodMetaData;
import hk.zendeto.cse.Wala.WalaAnalyzer;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * This does the caller's part for InstructionConverter: it records one method of an analysed
 * class, with the non-public callees it enters, and prints the converted statements.
 * 
 * Arguments: <class path to analyse> <class name, such as pkg.Demo> <method name> [expand]
 */
public class ConvertExample {
	
	public static void main(String[] args) throws Exception {
		WalaAnalyzer walaAnalyzer = new WalaAnalyzer(args[0]);
		boolean expandNonPub = args.length > 3 && args[3].equals("expand");
		System.out.println(convert(walaAnalyzer, args[1], args[2], expandNonPub));
	}
	
	/**
	 * This records the first declared method of that name in that class and converts it, with
	 * the method's parameters v1..vn declared in defTypeMap.
	 */
	public static String convert(WalaAnalyzer walaAnalyzer, String className, String methodName, boolean expandNonPub) {
		IMethod method = findMethod(walaAnalyzer, className, methodName);
		List<Object[]> traversedSeq = new ArrayList<Object[]>();
		record(walaAnalyzer, new AnalysisCacheImpl(), method, "", new ArrayList<IMethod>(), traversedSeq);
		
		InstructionConverter converter = new InstructionConverter(walaAnalyzer, expandNonPub);
		Hashtable<String, String> defTypeMap = new Hashtable<String, String>();
		// Value 1 is this for an instance method.
		for (int i = 0; i < method.getNumberOfParameters(); i++)
			defTypeMap.put(new StringBuilder("v").append(i + 1).toString(), converter.getClassTypeJavaStr(method.getParameterType(i).getName().toString()));
		
		return converter.convert(traversedSeq, 0, traversedSeq.size(), defTypeMap);
	}
	
	/**
	 * This returns the first declared method of that name in the class, such as pkg.Demo.
	 */
	public static IMethod findMethod(WalaAnalyzer walaAnalyzer, String className, String methodName) {
		TypeReference clsRef = TypeReference.findOrCreate(ClassLoaderReference.Application,
														  new StringBuilder("L").append(className.replace('.', '/')).toString());
		for (IMethod method : walaAnalyzer.getClassHierarchy().lookupClass(clsRef).getDeclaredMethods()) {
			if (method.getName().toString().equals(methodName))
				return method;
		}
		throw new IllegalArgumentException(new StringBuilder("No method ").append(methodName)
																		  .append(" in ")
																		  .append(className).toString());
	}
	
	/**
	 * This appends the IR of method to traversedSeq block by block, each block's phis,
	 * instructions and pis in order, as entries {instruction, methodMetaData, callSites}. A phi's
	 * entry adds its first use. Right after an invoke of a non-public method that is not a
	 * constructor and has a body, the callee is recorded the same way, its call-site string the
	 * caller's with the invoke's program counter and ";" added. callChain holds the methods being
	 * recorded, so a callee already on it is not entered again.
	 */
	public static void record(WalaAnalyzer walaAnalyzer,
							  IAnalysisCacheView cache,
							  IMethod method,
							  String callSites,
							  List<IMethod> callChain,
							  List<Object[]> traversedSeq) {
		IR ir = cache.getIR(method);
		MethodMetaData methData = new MethodMetaData(ir);
		callChain.add(method);
		for (ISSABasicBlock block : ir.getControlFlowGraph()) {
			for (SSAInstruction inst : block) {
				if (inst instanceof SSAPhiInstruction)
					traversedSeq.add(new Object[] { inst, methData, callSites, inst.getUse(0) });
				else
					traversedSeq.add(new Object[] { inst, methData, callSites });
				
				if (inst instanceof SSAInvokeInstruction) {
					SSAInvokeInstruction invokeInst = (SSAInvokeInstruction) inst;
					IMethod callee = walaAnalyzer.getClassHierarchy().resolveMethod(invokeInst.getDeclaredTarget());
					if (callee != null && !callee.isPublic() && !callee.isInit()
							&& !callee.isAbstract() && !callee.isNative() && !callChain.contains(callee))
						record(walaAnalyzer, cache, callee,
							   new StringBuilder(callSites).append(invokeInst.getProgramCounter()).append(";").toString(),
							   callChain, traversedSeq);
				}
			}
		}
		callChain.remove(callChain.size() - 1);
	}
}
