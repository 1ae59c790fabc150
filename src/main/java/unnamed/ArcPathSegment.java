package unnamed;

public class ArcPathSegment extends PathSegment {

    public float startAngle = -1f;

    @Override
    public void addArc(PathBuilder builder, float angle, float scale, float lastDistance) {
        float distance = (lastDistance * scale);
        builder.arcTo(0f, distance, 180f, 180f - angle);
        builder.lineTo((float) (Math.sin(Math.toRadians(angle)) * lastDistance * scale),
                (float) (Math.sin(Math.toRadians(90f - angle)) * lastDistance * scale));
    }
}
