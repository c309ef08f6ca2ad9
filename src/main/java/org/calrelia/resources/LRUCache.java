/*
 * Keeps at most maxEntries pairs in a LinkedHashMap in access order, so both add and get move an
 * entry to the most-recent end. removeEldestEntry runs after each put and reports the evicted pair
 * to the optional listener before it is dropped.
 */
package org.calrelia.resources;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class LRUCache<K, V>
{
	public interface CacheEntryRemovedListener<K, V>
	{
		void notifyEntryRemoved(K k, V v);
	}
	private CacheEntryRemovedListener<K, V> entryRemovedListener;
	
	private Map<K, V> cache;

	public LRUCache(final int maxEntries)
	{
		this.cache = new LinkedHashMap<K, V>(maxEntries + 1, .75F, true)
		{
			private static final long serialVersionUID = 1L;

			@Override
			public boolean removeEldestEntry(Map.Entry<K, V> eldest)
			{
				// With maxEntries 10, the eleventh distinct key makes size 11, so the eldest entry
				// is reported and then removed.
				if (size() > maxEntries)
				{
					if (entryRemovedListener != null)
						entryRemovedListener.notifyEntryRemoved(eldest.getKey(), eldest.getValue());
					return true;
				}
				return false;
			}
		};
	}

	public void add(K key, V value)
	{
		cache.put(key, value);
	}

	public V get(K key)
	{
		return cache.get(key);
	}
	
	public Collection<V> retrieveAll(){
		return cache.values();
	}

	public void setEntryRemovedListener(CacheEntryRemovedListener<K, V> entryRemovedListener)
	{
		this.entryRemovedListener = entryRemovedListener;
	}
}
