package wf.addons;

import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

/**
 * Properties whose store() writes the keys in sorted order (store walks entrySet()).
 */
public class SortedProperties extends Properties
{
	public Set<Map.Entry<Object, Object>> entrySet()
	{
		TreeMap<Object, Object> sorted = new TreeMap<Object, Object>();
		for (Map.Entry<Object, Object> e : super.entrySet()) sorted.put(e.getKey(), e.getValue());
		return Collections.unmodifiableSet(sorted.entrySet());
	}
}
