package unnamed;

/**
 * A resource for a view's normal state and one for its selected state.
 */
public class ResPair<N, S> {
    public final N normal;
    public final S selected;

    public ResPair(N normal, S selected) {
        this.normal = normal;
        this.selected = selected;
    }
}
