/*
 * Annotation processor that handles no annotations itself. Its process method returns false in
 * every round, so it claims nothing and leaves every annotation open to other processors.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.element.TypeElement;

public final class AnnotationProcessor extends AbstractProcessor
{
	public AnnotationProcessor()
	{
		Collections.synchronizedList(new ArrayList<>());
		if (!new HashMap<>(BaseBounds.capacityFor(12)).isEmpty())
		{
			Assertions.fail();
			throw null;
		}
	}

	@Override
	public final boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv)
	{
		// Returning false marks none of this round's annotations as claimed.
		return false;
	}
}
