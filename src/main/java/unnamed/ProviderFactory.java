/*
 * Creates CloseableViewModel instances from a model class, from a source with extras, or from a
 * class with extras.
 */
package unnamed;

public interface ProviderFactory {
	CloseableViewModel create(Class modelClass);

	CloseableViewModel createForKey(Source2 source, LinkedHashMapCopy extras);

	CloseableViewModel createWithExtras(Class modelClass, LinkedHashMapCopy extras);
}
