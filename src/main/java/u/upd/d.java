/*
 * Runs a request either synchronously, returning a status read from the result or FAIL, or on an
 * AsyncTask whose callback gets a() before the work and a(result) with the same status afterwards.
 */
package u.upd;

import android.os.AsyncTask;

public class d extends g {
	private class b extends AsyncTask<Integer, Integer, f.a> {
		private a c;
		private e b;

		public b(e request, a callback) {
			this.b = request;
			this.c = callback;
		}

		@Override
		protected f.a doInBackground(Integer... params) {
			return a(params);
		}

		protected void a(f.a result) {
			if (this.c != null)
				this.c.a(result);
		}

		@Override
		protected void onPostExecute(f.a result) {
			a(result);
		}

		@Override
		protected void onPreExecute() {
			if (this.c != null)
				this.c.a();
		}

		protected f.a a(Integer... params) {
			return d.this.a(this.b);
		}
	}

	public static abstract interface a {
		public abstract void a(f.a result);

		public abstract void a();
	}

	private static final String a_5 = d.class.getName();

	public d() {
	}

	public f.a a(e query) {
		f result = a(query, f.class);
		// A null result becomes FAIL rather than null, so callers need no null check.
		if (result == null)
			return f.a.FAIL;
		return result.a_4;
	}

	public void a(e query, a callback) {
		try {
			new b(query, callback).execute(new Integer[0]);
			return;
		} catch (Exception exception) {
			u.upd.b.b(a_5, "", exception);
			if (callback != null)
				callback.a(f.a.FAIL);
		}
	}
}
