package unnamed;

/**
 * Something that holds a component of the object graph: the application, an activity or a
 * service. generatedComponent() returns that component, built on first use.
 */
public interface GeneratedComponent {
    Object generatedComponent();
}
