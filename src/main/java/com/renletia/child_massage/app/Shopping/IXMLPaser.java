/*
 * Contract for a parser that turns an input stream into a list of T.
 */
package com.renletia.child_massage.app.Shopping;

import java.io.InputStream;
import java.util.List;

public interface IXMLPaser<T> {
	
	List<T> onClassPase(InputStream is);
}
