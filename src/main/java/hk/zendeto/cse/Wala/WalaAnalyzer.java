package hk.zendeto.cse.Wala;

import com.ibm.wala.core.util.config.AnalysisScopeReader;
import com.ibm.wala.ipa.callgraph.AnalysisScope;
import com.ibm.wala.ipa.cha.ClassHierarchyException;
import com.ibm.wala.ipa.cha.ClassHierarchyFactory;
import com.ibm.wala.ipa.cha.IClassHierarchy;

import java.io.IOException;

/**
 * This holds the WALA class hierarchy of the program to analyse: the classes on its class path
 * as the Application loader and the running JDK as the Primordial loader.
 */
public class WalaAnalyzer {
	
	private final IClassHierarchy m_classHierarchy;
	
	/**
	 * classPath lists class folders or jars as a class path string.
	 */
	public WalaAnalyzer(String classPath) throws IOException, ClassHierarchyException {
		AnalysisScope scope = AnalysisScopeReader.instance.makeJavaBinaryAnalysisScope(classPath, null);
		m_classHierarchy = ClassHierarchyFactory.make(scope);
	}
	
	public IClassHierarchy getClassHierarchy() {
		return m_classHierarchy;
	}
}
