/*
 * Starts a name service inside a new ORB. It binds a fresh naming context under a slash-separated
 * path, resolves the path again, and prints whether the result is the bound object. It then caches
 * one list query under a session key. For each direction code in turn, it fetches that query from
 * the cache, writes the code into the shared transfer object, and prints the rows returned with
 * the page numbers that the call wrote back.
 */
import com.renlalio.metrica.cs.util.corba.NamingServiceWrapper;
import com.valvalia.networkassure.dao.collectionpagination.cache.DaoPageCacheService;
import com.valvalia.networkassure.dao.collectionpagination.iface.DaoPageIface;
import com.valvalia.networkassure.dao.collectionpagination.iface.abs.DaoPageAbstract;
import com.valvalia.networkassure.dao.collectionpagination.to.PageinationPageTO;

import java.util.ArrayList;
import java.util.List;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextHelper;

import com.sun.corba.ee.impl.naming.cosnaming.TransientNameService;

/**
 * Binds and resolves an object in a naming service started inside the ORB, then pages a
 * 25-row list, 10 rows a page, through a query kept in the DaoPageCacheService.
 */
public class Example {

	/**
	 * Has no paging code of its own, so DaoPageAbstract must supply getPagedData; this class only
	 * passes the query id, transfer object and rows to it.
	 */
	static class ListPage extends DaoPageAbstract {
		ListPage(String queryID, PageinationPageTO to, List rows) {
			super(queryID, null, to, rows, true);
		}
	}

	public static void main(String[] args) throws Exception {
		ORB orb = ORB.init(new String[0], null);
		// Constructing it is enough to make this ORB serve the NameService reference that
		// getDefaultNC looks up; the instance is not kept.
		new TransientNameService((com.sun.corba.ee.spi.orb.ORB) orb);

		org.omg.CORBA.Object service = NamingServiceWrapper.getDefaultNC(orb).new_context();
		// Bind creates the missing apps and billing contexts on the way to the final svc.Impl
		// binding.
		NamingServiceWrapper.bind(orb, service, "apps/billing/svc.Impl");
		org.omg.CORBA.Object found = NamingServiceWrapper.resolve(orb, "apps/billing/svc.Impl");
		System.out.println("resolved apps/billing/svc.Impl: " + orb.object_to_string(found));
		System.out.println("same object as bound: " + found._is_equivalent(service)
			+ ", a naming context: " + (NamingContextHelper.narrow(found) != null));

		List rows = new ArrayList();
		for (int i = 1; i <= 25; i++) {
			rows.add("row " + i);
		}
		// Starts with no total, 10 rows a page, page 1 current and the first page requested; 25
		// rows at 10 a page leave 5 rows on the last page.
		PageinationPageTO to = new PageinationPageTO(0, 10, 1, -12, false);
		DaoPageCacheService.INSTANCE.putCache("session-1", new ListPage("rows", to, rows));
		System.out.println("total pages: " + to.getTotalPages());

		// Kept in step with names: each label describes the code at the same index.
		int[] requests = { -12, -10, -10, -11, -13 };
		String[] names = { "first", "next", "next", "previous", "last" };
		for (int i = 0; i < requests.length; i++) {
			DaoPageIface query = DaoPageCacheService.INSTANCE.getCache("session-1", "rows");
			// The one transfer object is reused, so the request must be set again before every
			// call.
			to.setRequestedPageOrDirection(requests[i]);
			Object page = query.getPagedData(to);
			System.out.println(names[i] + " -> page " + to.getCurrentPage() + " of " + to.getTotalPages() + ": " + page);
		}
		orb.destroy();
		System.exit(0);
	}
}
