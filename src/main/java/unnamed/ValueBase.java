/*
 * Empty abstract class annotated for AutoValue, declaring no properties yet.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class ValueBase
{

}
