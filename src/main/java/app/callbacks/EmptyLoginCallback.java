package app.callbacks;

import c.e.f.a_2;
import c.e.n;
import c.e.q;

import com.welritia.spades.DashBoard;

/**
 * Ignores success, cancel and error. The dashboard argument is not kept.
 */
public class EmptyLoginCallback implements n<a_2.a_3> {
    public EmptyLoginCallback(DashBoard dashBoard) {
    }

    @Override
    public void onSuccess(a_2.a_3 loginResult) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void a(q error) {
    }
}
